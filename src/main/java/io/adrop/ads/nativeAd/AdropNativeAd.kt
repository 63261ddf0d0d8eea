/*
 * The host app's handle to a native ad. It owns a NativeAdView for the unit, forwards load and
 * destroy to it, and results arrive through listener.
 */
package io.adrop.ads.nativeAd

import android.content.Context
import android.view.View
import app.nativead.NativeAdView
import io.adrop.ads.model.AdropErrorCode

/** A native ad for one unit: place view on screen, set listener, then load(). */
class AdropNativeAd(context: Context, val unitId: String) {
    var listener: AdropNativeAdListener? = null

    private val nativeAdView = NativeAdView(context, this)

    val view: View
        get() = nativeAdView

    fun load() = nativeAdView.load()

    fun destroy() = nativeAdView.destroy()
}

/**
 * Failures arrive as AdropErrorCode values. For example, the tests expect ERROR_CODE_AD_LOADING
 * for a second load during one, and ERROR_CODE_AD_NO_FILL for a failed page.
 */
interface AdropNativeAdListener {
    fun onAdReceived(ad: AdropNativeAd)

    fun onAdClick(ad: AdropNativeAd)

    fun onAdFailedToReceive(ad: AdropNativeAd, errorCode: AdropErrorCode)
}
