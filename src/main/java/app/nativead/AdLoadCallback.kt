/*
 * Applies the outcome of an ad page load to a NativeAdView and tells its listener; the class is
 * shaped as AdCache.load's callback.
 */
package app.nativead

import app.event.EventType
import app.model.AdResponse

/** Learns whether the ad's page loaded, and hands the ad to its view. */
internal class AdLoadCallback(private val view: NativeAdView, private val ad: AdResponse) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        // loading is cleared before INVALID goes out and loaded stays false, so the view can load
        // again.
        if (!loaded) {
            view.loading = false
            view.dispatchEvent(EventType.INVALID, null)
            return
        }
        // When this returns false, the ad is not applied and no event is sent.
        if (!NativeAdView.clearCacheIfDetached(view, ad)) return
        view.ad = ad
        view.loaded = true
        view.loading = false
        view.dispatchEvent(EventType.AD_RECEIVED, null)
    }
}
