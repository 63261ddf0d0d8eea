/*
 * Keeps one WebView per ad key, adds it to a container and reports once whether its page loaded. A
 * failed load detaches and destroys the page before the callback runs, so the key is free for
 * another try.
 */
package app.base

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/** The WebView of each loaded ad, by the ad's key. */
internal object AdCache {
    private val pages = HashMap<String, WebView>()

    /** Adds a WebView loading url to view; callback learns once whether the page loaded. A page that fails is removed. */
    fun load(key: String, view: ViewGroup, url: String?, callback: (Boolean) -> Unit) {
        val page = WebView(view.context)
        page.webViewClient = object : WebViewClient() {
            // WebViewClient can report a finish more than once, or after an error; done makes only
            // the first outcome count.
            private var done = false

            override fun onPageFinished(page: WebView, url: String?) = finish(true)

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(page: WebView, errorCode: Int, description: String?, failingUrl: String?) = finish(false)

            private fun finish(loaded: Boolean) {
                if (done) return
                done = true
                if (!loaded) remove(key)
                callback(loaded)
            }
        }
        pages[key] = page
        view.addView(page)
        page.loadUrl(url.orEmpty())
    }

    fun remove(key: String) {
        // An unknown key does nothing; a known page is detached from its parent before the WebView
        // is destroyed.
        val page = pages.remove(key) ?: return
        (page.parent as? ViewGroup)?.removeView(page)
        page.destroy()
    }
}
