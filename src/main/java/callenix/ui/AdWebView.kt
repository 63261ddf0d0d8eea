/*
 * A plain WebView subclass built from a context and layout attributes.
 */
package callenix.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

internal class AdWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
