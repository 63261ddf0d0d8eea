/*
 * Requests an ad for the view's unit id and, if the response holds an ad with a URL, schedules
 * AdCache loading of it on the SDK executor. Any error code or missing ad URL instead reports
 * INVALID and clears the view's loading flag.
 */
package app.nativead

import app.base.AdCache
import app.core.SdkCore
import app.event.EventType
import app.model.AdResponse

internal class NativeAdLoadTask(
    private val sdk: SdkCore,
    private val view: NativeAdView,
) {
    suspend fun run() {
        val result = sdk.client().request(NativeAdView.unitIdOf(view))
        val ad = result.response?.data?.ad
        val key = ad?.key.orEmpty()

        if (result.errorCode != null || ad?.url == null) {
            view.dispatchEvent(EventType.INVALID, result.errorCode)
            view.loading = false
            return
        }

        // The loading flag stays set on this path.
        sdk.executor().execute { fetchAd(key, view, ad) }
    }

    companion object {
        private fun fetchAd(key: String, view: NativeAdView, ad: AdResponse) {
            AdCache.load(key, view, ad.url, AdLoadCallback(view, ad))
        }
    }
}
