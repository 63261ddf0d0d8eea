/*
 * Forwards to the shared app.util.UrlOpener instance.
 */
package browser

import android.content.Context

internal object UrlOpener {
    fun open(context: Context, url: String) = app.util.UrlOpener.instance.open(context, url)
}
