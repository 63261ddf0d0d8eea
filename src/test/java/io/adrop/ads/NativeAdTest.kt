/*
 * Tests the native ad path under Robolectric against a local server that knows one ad, for unit.
 * The listener records each callback as a string in events, so tests compare sequences. Page loads
 * are driven by calling the WebView's client by hand, and awaitUntil waits for work the SDK does
 * on its runner and main executor.
 */
package io.adrop.ads

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import app.core.SdkCore
import app.model.AdResponse
import app.nativead.NativeAdView
import io.adrop.ads.nativeAd.AdropNativeAd
import io.adrop.ads.nativeAd.AdropNativeAdListener
import io.adrop.ads.model.AdropErrorCode
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AdServerStandIn

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private lateinit var server: AdServerStandIn
    /**
     * Filled in callback order with received, click, or an error code's name.
     */
    private val events = ArrayList<String>()

    @Before
    fun setUp() {
        server = startStandIn()
        // The id a:b:x_7_y gives creative id 7_y, the part of the last colon segment after its
        // first underscore.
        server.ad["unit"] = JSONObject().put("id", "a:b:x_7_y").put("creative", "https://ads.test/creative")
            .put("destinationURL", "https://ads.test/landing")
    }

    @After
    fun tearDown() = server.stop()

    private fun nativeAd(unitId: String = "unit") = AdropNativeAd(app, unitId).apply {
        listener = object : AdropNativeAdListener {
            override fun onAdReceived(ad: AdropNativeAd) { events += "received" }
            override fun onAdClick(ad: AdropNativeAd) { events += "click" }
            override fun onAdFailedToReceive(ad: AdropNativeAd, errorCode: AdropErrorCode) { events += errorCode.name }
        }
    }

    /** Loads the ad and stands in for its page: loaded, or failed. */
    private fun load(ad: AdropNativeAd, loaded: Boolean = true): WebView {
        ad.load()
        val view = ad.view as ViewGroup
        awaitUntil { view.childCount > 0 }
        val page = view.getChildAt(0) as WebView
        val client = shadowOf(page).webViewClient
        // Any onReceivedError call counts as a failed page, so the error code passed makes no
        // difference.
        if (loaded) client.onPageFinished(page, "") else client.onReceivedError(page, -2, "", "")
        return page
    }

    private fun loadFails(ad: AdropNativeAd): String {
        events.clear()
        ad.load()
        awaitUntil { events.isNotEmpty() }
        // single() also fails the test if more than one event arrived.
        return events.single()
    }

    private fun tap(ad: AdropNativeAd) {
        ad.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        ad.view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun loadReceiveAndClick() {
        val ad = nativeAd()
        val page = load(ad)
        awaitUntil { events.isNotEmpty() }
        assertEquals(listOf("received"), events)
        assertEquals("https://ads.test/creative", shadowOf(page).lastLoadedUrl)

        tap(ad)
        // The browser intent is checked right after tap without waiting, while AD_CLICK and the
        // click event are awaited.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://ads.test/landing", browser.dataString)
        awaitUntil { server.posts("AD_CLICK").isNotEmpty() && "click" in events }
        assertEquals("7_y", server.posts("AD_CLICK").single().getString("creativeId"))
        assertEquals(listOf("received", "click"), events)
    }

    @Test
    fun guardsOfLoad() {
        val ad = nativeAd()
        ad.load()
        // The second load comes while the first is in flight and is refused with
        // ERROR_CODE_AD_LOADING; the first one still completes.
        ad.load()
        awaitUntil { events.isNotEmpty() }
        assertEquals("ERROR_CODE_AD_LOADING", events.single())
        awaitUntil { (ad.view as ViewGroup).childCount > 0 }
        (ad.view as ViewGroup).getChildAt(0).let { shadowOf(it as WebView).webViewClient.onPageFinished(it, "") }
        awaitUntil { "received" in events }
        // A view that already holds an ad refuses another load.
        assertEquals("ERROR_CODE_AD_LOAD_DUPLICATED", loadFails(ad))

        // A unit the server has no ad for, and an ad without a creative, both end in no fill.
        assertEquals("ERROR_CODE_AD_NO_FILL", loadFails(nativeAd("none")))
        server.ad["no-url"] = JSONObject().put("id", "a:b:x_1")
        assertEquals("ERROR_CODE_AD_NO_FILL", loadFails(nativeAd("no-url")))

        server.stop()
        // With the server stopped, the request fails and maps to ERROR_CODE_NETWORK.
        assertEquals("ERROR_CODE_NETWORK", loadFails(nativeAd()))

        SdkCore.holder.instance = SdkCore(null).apply { targetCountry = false }
        // This core also has no context, yet the country code is the one expected, so the country
        // check comes before the initialize check.
        assertEquals("ERROR_CODE_NOT_TARGET_COUNTRY", loadFails(nativeAd()))
        SdkCore.holder.instance = SdkCore(null)
        // A core without a context gives ERROR_CODE_INITIALIZE.
        assertEquals("ERROR_CODE_INITIALIZE", loadFails(nativeAd()))
    }

    @Test
    fun configGuards() {
        server.stop()
        server = startStandIn(production = true)
        server.config = JSONObject().put("targetCountry", true).put("active", false)
        // This load only fetches the config; its outcome is not checked.
        loadFails(nativeAd("none"))
        // active false takes effect only here, through start().
        SdkCore.holder.core().config().start()
        assertEquals("ERROR_CODE_AD_INACTIVE", loadFails(nativeAd("none")))
        // A unit id ending in _PUBLIC_TEST_UNIT_ID is expected to pass the inactive check and
        // still end in no fill.
        assertEquals("ERROR_CODE_AD_NO_FILL", loadFails(nativeAd("none_PUBLIC_TEST_UNIT_ID")))

        server.config = JSONObject().put("targetCountry", false)
        // targetCountry false applies as soon as the fetch lands, with no start(), so the next
        // load is refused.
        loadFails(nativeAd("none_PUBLIC_TEST_UNIT_ID"))
        assertEquals("ERROR_CODE_NOT_TARGET_COUNTRY", loadFails(nativeAd("none_PUBLIC_TEST_UNIT_ID")))
    }

    @Test
    fun clickDisabledOpensThePageOnly() {
        val ad = nativeAd()
        load(ad)
        awaitUntil { events.isNotEmpty() }
        (ad.view as NativeAdView).clickDisabled = true
        tap(ad)
        assertEquals("https://ads.test/landing", shadowOf(app).nextStartedActivity.dataString)
        // drain() lets any queued post finish before the test checks that none was sent.
        drain()
        assertTrue(server.posts("AD_CLICK").isEmpty())
        assertEquals(listOf("received"), events)
    }

    @Test
    fun creativeIdIsAfterTheFirstUnderscoreOfTheLastSegment() {
        val view = nativeAd().view as NativeAdView
        view.ad = AdResponse("a:b_c:plain", null, null)
        // The last segment, plain, has no underscore, so the id is empty; the underscore in b_c is
        // ignored.
        assertEquals("", view.getCreativeId())
    }

    @Test
    fun failedPageGivesNoFillAndLeavesTheViewLoadable() {
        val ad = nativeAd()
        load(ad, loaded = false)
        awaitUntil { events.isNotEmpty() }
        assertEquals(listOf("ERROR_CODE_AD_NO_FILL"), events)
        // The second load gets a fresh page and succeeds after the failed one.
        load(ad)
        awaitUntil { "received" in events }
    }

    @Test
    fun destroyDuringLoadDropsThePageAndTheCallback() {
        val ad = nativeAd()
        ad.load()
        val view = ad.view as ViewGroup
        awaitUntil { view.childCount > 0 }
        val page = view.getChildAt(0) as WebView
        // destroy comes after the page exists but before it finishes, and the late finish must not
        // reach the listener.
        ad.destroy()
        shadowOf(page).webViewClient.onPageFinished(page, "")
        drain()
        // The page is gone from the view and no callback ran.
        assertEquals(0, view.childCount)
        assertTrue(events.isEmpty())
    }
}
