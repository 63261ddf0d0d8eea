/*
 * Opens a URL with an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
 * Activity, such as the application, start it.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class UrlOpener {
    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        val instance = UrlOpener()
    }
}
