/*
 * Wraps a weakly referenced native ad holder as a view that loads one ad, handles clicks and
 * relays events to the holder's listener. load() runs its guards in order, sets loading, and then
 * schedules NativeAdLoadTask. Every outcome reaches the listener through dispatchEvent on the core
 * executor. Once the holder is collected or destroy() clears the reference, the view counts as
 * detached and listener calls do nothing.
 */
package app.nativead

import android.content.Context
import android.view.MotionEvent
import app.base.AdBaseView
import app.base.AdCache
import app.core.SdkCore
import app.event.EventType
import app.model.AdResponse
import app.tracker.AdTracker
import app.tracking.ClickTracker
import app.util.UrlOpener
import io.adrop.ads.Adrop
import io.adrop.ads.model.AdropErrorCode
import io.adrop.ads.nativeAd.AdropNativeAd
import java.lang.ref.WeakReference

internal class NativeAdView(
    context: Context,
    private val parentRef: WeakReference<AdropNativeAd>,
) : AdBaseView(context) {

    constructor(context: Context, nativeAd: AdropNativeAd) : this(context, WeakReference(nativeAd))

    private val nativeAd: AdropNativeAd?
        get() = parentRef.get()

    /**
     * Empty once the holder is gone.
     */
    private val unitId: String
        get() = nativeAd?.unitId.orEmpty()

    var ad: AdResponse? = null

    var loading: Boolean = false

    var loaded: Boolean = false

    var clickDisabled: Boolean = false

    var preventClick: Boolean = false
        /**
         * While true, both touch handlers return false without calling the base view.
         */
        internal set

    override fun createTracker(): AdTracker = ClickTracker(this)

    // The creative id is the part of the ad key after the last ':' and its first '_'.
    fun getCreativeId(): String {
        val key = ad?.key ?: return ""
        // Example: key "a:b:c_d_e" gives "c_d_e" after the last colon and then "d_e"; "a:b:c" has
        // no underscore and gives "".
        return key.substringAfterLast(":").substringAfter("_", missingDelimiterValue = "")
    }

    fun isDetached(): Boolean = nativeAd == null

    fun load() {
        // A load already in progress is reported before a duplicate one. NativeAdLoadTask clears
        // loading only on failure, so after a successful request this guard keeps rejecting calls.
        if (loading) {
            dispatchEvent(EventType.INVALID, AdropErrorCode.ERROR_CODE_AD_LOADING)
            return
        }
        if (ad != null) {
            dispatchEvent(EventType.INVALID, AdropErrorCode.ERROR_CODE_AD_LOAD_DUPLICATED)
            return
        }

        if (!SdkCore.holder.core().targetCountry) {
            dispatchEvent(EventType.INVALID, AdropErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY)
            return
        }

        try {
            // Any exception from init is reported as ERROR_CODE_INITIALIZE, and loading is not
            // set.
            SdkCore.holder.core().init()
        } catch (e: Exception) {
            dispatchEvent(EventType.INVALID, AdropErrorCode.ERROR_CODE_INITIALIZE)
            return
        }

        val core = SdkCore.holder.core()
        core.runner().run { ConfigFetchTask(core, this@NativeAdView).run() }

        // The inactive-config check applies only in production, and it is skipped for unit ids
        // containing the public test marker.
        if (Adrop.isProduction() && !SdkCore.holder.core().config().active && !unitId.contains("PUBLIC_TEST_UNIT_ID")) {
            dispatchEvent(EventType.INVALID, AdropErrorCode.ERROR_CODE_AD_INACTIVE)
            return
        }

        // Set before scheduling, so a second load() made during this one hits the first guard.
        loading = true
        core.runner().run { NativeAdLoadTask(core, this@NativeAdView).run() }
        core.config().start()
    }

    override fun destroy() {
        parentRef.clear()
        // Drops the cache entry for this ad's key before the base cleanup.
        ad?.key?.let { AdCache.remove(it) }
        super.destroy()
    }

    fun handleClick() {
        val key = ad?.key ?: return
        // The landing page opens even when clickDisabled is set. That flag only suppresses the
        // click tracking and the AD_CLICK event.
        UrlOpener.instance.open(context, ad?.landingUrl.orEmpty())
        if (clickDisabled) return
        val core = SdkCore.holder.core()
        core.runner().run { ClickTrackTask(core, this@NativeAdView, key).run() }
        dispatchEvent(EventType.AD_CLICK, null)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (preventClick) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (preventClick) return false
        return super.onTouchEvent(event)
    }

    fun dispatchEvent(type: EventType, errorCode: AdropErrorCode?) {
        // Listener callbacks run on the executor, not on the caller's thread.
        SdkCore.holder.core().executor().execute { notifyListener(type, this, errorCode) }
    }

    companion object {
        @JvmField
        var viewCount = 0

        internal fun unitIdOf(view: NativeAdView): String = view.unitId

        /**
         * When the view is detached, it evicts the cache entry for the response's key and returns
         * false. Otherwise it returns true.
         */
        internal fun clearCacheIfDetached(view: NativeAdView, response: AdResponse?): Boolean {
            if (view.isDetached()) {
                AdCache.remove(response?.key.orEmpty())
                return false
            }
            return true
        }

        private fun notifyListener(type: EventType, view: NativeAdView, errorCode: AdropErrorCode?) {
            when (type) {
                // The holder is read at delivery time, so events for a view that was detached in
                // the meantime are dropped.
                EventType.AD_RECEIVED -> view.nativeAd?.let { it.listener?.onAdReceived(it) }
                EventType.AD_CLICK -> view.nativeAd?.let { it.listener?.onAdClick(it) }
                EventType.INVALID ->
                    view.nativeAd?.let {
                        it.listener?.onAdFailedToReceive(
                            it,
                            errorCode ?: AdropErrorCode.ERROR_CODE_AD_NO_FILL,
                        )
                    }
                else -> Unit
            }
        }
    }
}
