/*
 * Runs the SDK end to end under Robolectric against a local ad server. A native ad loads, is
 * tapped and reports a click; a custom property is sent; and a popup shows two ads. Steps wait
 * with awaitUntil wherever the SDK answers later, since its work runs on SdkCore's runner and main
 * executor.
 */
package example

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import io.adrop.ads.app
import io.adrop.ads.awaitUntil
import io.adrop.ads.calleNix.AdropCalleNixActivity
import io.adrop.ads.drain
import io.adrop.ads.metrics.AdropMetrics
import io.adrop.ads.model.AdropErrorCode
import io.adrop.ads.nativeAd.AdropNativeAd
import io.adrop.ads.nativeAd.AdropNativeAdListener
import io.adrop.ads.startStandIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host app's part, run under Robolectric against the stand-in ad server; it prints what happens. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val server = startStandIn()
        // The id's last colon segment, ad_42_a, yields creative id 42_a, the part after its first
        // underscore, and the click report carries that id.
        server.ad["native-unit"] = JSONObject().put("id", "unit:campaign:ad_42_a")
            .put("creative", "https://ads.example/42.html").put("destinationURL", "https://shop.example/42")
        // There are two ads, so the popup also starts its auto-scroll timer.
        server.ads["popup-unit"] = JSONArray(List(2) {
            JSONObject().put("id", "popup-$it").put("creative", "<h1>Sale $it</h1>").put("destinationURL", "https://shop.example/sale/$it")
        })

        var received = false
        val nativeAd = AdropNativeAd(app, "native-unit")
        nativeAd.listener = object : AdropNativeAdListener {
            override fun onAdReceived(ad: AdropNativeAd) = println("onAdReceived(${ad.unitId})").also { received = true }
            override fun onAdClick(ad: AdropNativeAd) = println("onAdClick(${ad.unitId})")
            override fun onAdFailedToReceive(ad: AdropNativeAd, errorCode: AdropErrorCode) = println("onAdFailedToReceive($errorCode)")
        }
        // load returns before the ad arrives; received becomes true only in onAdReceived.
        nativeAd.load()
        // Robolectric's WebView loads no page: the example stands in for the page's end.
        val view = nativeAd.view as ViewGroup
        awaitUntil { view.childCount > 0 }
        val page = view.getChildAt(0) as WebView
        println("native ad page: " + shadowOf(page).lastLoadedUrl)
        shadowOf(page).webViewClient.onPageFinished(page, page.url)
        awaitUntil { received }

        // DOWN and UP at the same point, 40 ms apart, make a tap without a drag. The tap opens the
        // destination URL and queues AD_CLICK.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 1f, 1f, 0))
        println("browser opened: " + shadowOf(app).nextStartedActivity.dataString)
        awaitUntil { server.posts("AD_CLICK").isNotEmpty() }
        println("stand-in got AD_CLICK: " + server.posts("AD_CLICK"))

        AdropMetrics.setProperty("membership", "gold")
        // setProperty only queues the write, so drain() runs before the posts are read.
        drain()
        println("stand-in got SET_PROPERTY: " + server.posts("SET_PROPERTY"))

        val intent = Intent(app, AdropCalleNixActivity::class.java).putExtra("unitId", "popup-unit")
        val popup = Robolectric.buildActivity(AdropCalleNixActivity::class.java, intent).setup().visible().get()
        awaitUntil { popup.adItems.isNotEmpty() }
        popup.adItems.forEach { println("popup shows ${it.id}: ${it.html} -> ${it.clickUrl}") }
        // Cancelling stops the Timer thread, which would otherwise keep scrolling after the run.
        popup.timer?.cancel()
        server.stop()
    }
}
