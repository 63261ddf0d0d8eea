/*
 * Web view callback that does nothing: the client passed in is ignored, and the load start and
 * finish hooks are empty.
 */
package callenix.ui

import android.webkit.WebViewClient

import webview.WebViewCallback

internal class PopupWebViewCallbacks : WebViewCallback {

    override fun setClient(client: WebViewClient) {}

    override fun onLoadStarted() = Unit
    override fun onLoadFinished() = Unit
}
