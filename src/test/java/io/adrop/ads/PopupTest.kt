package io.adrop.ads

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import io.adrop.ads.calleNix.AdropCalleNixActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AdServerStandIn

@RunWith(RobolectricTestRunner::class)
class PopupTest {
    private lateinit var server: AdServerStandIn
    /**
     * Every popup built by open, so that tearDown can reach its timer.
     */
    private val opened = ArrayList<AdropCalleNixActivity>()

    @Before
    fun setUp() {
        server = startStandIn()
        server.ads["three"] = ads(3)
        server.ads["one"] = ads(1)
    }

    @After
    fun tearDown() {
        // Cancels any timer a popup still holds, so it cannot keep firing past the test.
        opened.forEach { it.timer?.cancel() }
        server.stop()
    }

    private fun ads(count: Int) = JSONArray(List(count) {
        JSONObject().put("id", "ad$it").put("creative", "<p>ad $it</p>").put("destinationURL", "https://ads.test/$it")
    })

    /**
     * The unit id travels as the "unitId" extra; the activity is created, resumed and made
     * visible, but nothing here waits for its ads.
     */
    private fun open(unitId: String): AdropCalleNixActivity {
        val intent = Intent(app, AdropCalleNixActivity::class.java).putExtra("unitId", unitId)
        return Robolectric.buildActivity(AdropCalleNixActivity::class.java, intent).setup().visible().get().also { opened += it }
    }

    /**
     * The label is 1-based: index 0 shows "1" and index 1 shows "2".
     */
    private fun AdropCalleNixActivity.label() = findViewById<TextView>(R.id.adrop_popup_ad_current).text.toString()

    /**
     * Returns only once adItems is filled, that is, after the requestAds answer arrived.
     */
    private fun shown(unitId: String) = open(unitId).also { awaitUntil { it.adItems.isNotEmpty() } }

    @Test
    fun opensShowsAndClicks() {
        val popup = shown("three")
        assertEquals("1", popup.label())
        awaitUntil { server.posts("VALID").isNotEmpty() }
        assertEquals("three", server.posts("AD_TRY").single().getString("unitId"))

        // Allows more than the default five seconds for the auto-scroll to move from index 0 to
        // index 1.
        awaitUntil(seconds = 8) { popup.currentIndex() == 1 }
        awaitUntil { server.posts("AD_IMPR").isNotEmpty() }
        // Expects exactly one impression by this point, and it is for ad1, not for ad0, which was
        // shown first.
        assertEquals(listOf("ad1"), server.posts("AD_IMPR").map { it.getString("itemId") })
        assertEquals("2", popup.label())

        // The page at adapter position 1 is a WebView, held as the first child of its item view.
        val page = (popup.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0) as WebView
        // A lone ACTION_UP at (5,5) is enough to count as a tap: it starts an activity for ad1's
        // destination URL and posts AD_CLICK.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals("https://ads.test/1", shadowOf(app).nextStartedActivity.dataString)
        awaitUntil { server.posts("AD_CLICK").isNotEmpty() }
        assertEquals("ad1", server.posts("AD_CLICK").single().getString("itemId"))
    }

    @Test
    fun closeButtonClosesThePopup() {
        val popup = shown("three")
        popup.findViewById<android.view.View>(R.id.adrop_popup_ad_close).performClick()
        awaitUntil { popup.isFinishing }
        assertTrue(popup.animationDone)
        assertNull(popup.timer)
    }

    @Test
    fun neverShowAgainHidesTheUnitForToday() {
        val popup = shown("three")
        // Never-show-again closes the popup and posts INVALID with ERROR_CODE_AD_HIDE_FOR_TODAY as
        // its itemId.
        popup.findViewById<android.view.View>(R.id.adrop_popup_ad_never_show_again).performClick()
        awaitUntil { popup.isFinishing }
        awaitUntil { server.posts("INVALID").isNotEmpty() }
        assertEquals("ERROR_CODE_AD_HIDE_FOR_TODAY", server.posts("INVALID").single().getString("itemId"))

        val again = open("three")
        awaitUntil { again.isFinishing }
        assertTrue(again.adItems.isEmpty())

        // The key is the prefix followed by the unit id. Backdating it by 86,400,000 ms (24 hours)
        // lets the unit load its ads again.
        app.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE).edit()
            .putLong("adrop_popup_ad_never_show_again_todaythree", System.currentTimeMillis() - 86_400_000L).commit()
        shown("three")
    }

    @Test
    fun autoScrollsOnlyWithTwoOrMoreAds() {
        // With three ads the popup holds a timer; with one ad it holds none.
        assertNotNull(shown("three").timer)
        assertNull(shown("one").timer)
    }

    @Test
    fun labelWrapsAroundTheAds() {
        val popup = shown("three")
        // Cancelling the timer leaves the manual scroll as the only movement. With three ads,
        // position 4 maps to 4 mod 3 = 1, which shows label "2".
        popup.timer?.cancel()
        popup.recyclerView.smoothScrollToPosition(4)
        awaitUntil { popup.currentIndex() == 4 && popup.label() == "2" }
    }

    @Test
    fun unitWithoutAdsCloses() {
        // "none" has no entry in server.ads, so the popup finishes and posts
        // ERROR_CODE_AD_NO_FILL.
        val popup = open("none")
        awaitUntil { popup.isFinishing }
        awaitUntil { server.posts("INVALID").isNotEmpty() }
        assertEquals("ERROR_CODE_AD_NO_FILL", server.posts("INVALID").single().getString("itemId"))
    }
}
