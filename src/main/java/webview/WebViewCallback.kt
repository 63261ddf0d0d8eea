/*
 * Declares hooks for setting a WebViewClient and for hearing when a page load starts and finishes.
 */
package webview

import android.webkit.WebViewClient

internal interface WebViewCallback {
    fun setClient(client: WebViewClient)

    fun onLoadStarted()

    fun onLoadFinished()
}
