/*
 * Shows a unit's popup ads as a horizontal, page-snapping list. It loads them through
 * CalleNixViewModel on SdkCore's runner and tracks try, impression and click events there. Results
 * come back on the main thread through showAds. showAds refills the single adItems list that the
 * adapter and the scroll and touch listeners share, and while more than one ad shows it starts a
 * Timer that runs AutoScrollTask. finishPopup stops that timer, fades the content out and hands
 * closing to PopupAnimationListener.
 */
package io.adrop.ads.calleNix

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import animation.PopupAnimationListener
import app.core.SdkCore
import callenix.ui.AdItem
import callenix.ui.AutoScrollTask
import callenix.ui.CalleNixViewModel
import callenix.ui.NeverShowAgainAction
import callenix.ui.PopupAdapter
import callenix.ui.PopupCloseAction
import callenix.ui.PopupItemClickHandler
import callenix.ui.PopupScrollListener
import callenix.ui.PopupTouchListener
import callenix.ui.loadAds
import callenix.ui.trackAdClick
import callenix.ui.trackAdImpression
import callenix.ui.trackAdTry
import core.AdropContext
import io.adrop.ads.R
import java.util.Timer

/** The popup of ads for the unit given as the intent extra "unitId". */
class AdropCalleNixActivity : Activity() {
    /**
     * Taken from the intent extra. A missing extra leaves null here and an empty unit id in the
     * view model.
     */
    var unitId: String? = null

    @Volatile
    var timer: Timer? = null

    lateinit var recyclerView: RecyclerView

    @JvmField
    var animationDone = false

    /**
     * The same list instance goes to the adapter and to the listeners, so showAds refills it in
     * place instead of replacing it.
     */
    internal val adItems = ArrayList<AdItem>()
    private lateinit var viewModel: CalleNixViewModel
    private val layoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }
    private val service = AdropContext.instance
    /**
     * Taken from the core that is current when the activity is built.
     */
    private val runner = SdkCore.holder.core().runner()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adrop_popup_ad)
        unitId = intent.getStringExtra("unitId")
        viewModel = CalleNixViewModel(this, unitId.orEmpty())
        recyclerView = findViewById(R.id.adrop_popup_ad_list)
        recyclerView.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = PopupAdapter(adItems, PopupItemClickHandler(this))
        recyclerView.addOnScrollListener(PopupScrollListener(this, adItems))
        recyclerView.addOnItemTouchListener(PopupTouchListener(this, adItems))
        findViewById<View>(R.id.adrop_popup_ad_close).setOnClickListener { PopupCloseAction(this)() }
        findViewById<View>(R.id.adrop_popup_ad_never_show_again).setOnClickListener { NeverShowAgainAction(this)() }
        // The try event is queued before the first load, so on the one-lane runner it is sent
        // first.
        runner.run { trackAdTry(service, viewModel) }
        reload()
    }

    fun reload() {
        // isLoading is set before the load is queued, so it is already true when this returns.
        viewModel.isLoading = true
        runner.run { loadAds(service, viewModel) }
    }

    /** The adapter position shown. */
    fun currentIndex() = layoutManager.findFirstVisibleItemPosition()

    fun showItem(index: Int) {
        // The id is read now, on the caller's thread; an index outside adItems throws here.
        val id = adItems[index].id
        runner.run { trackAdImpression(service, id, viewModel) }
    }

    fun openAd(id: String) {
        runner.run { trackAdClick(service, id, viewModel) }
    }

    /** 0 is closed. */
    fun setState(state: Int) {
        // Any other state is ignored.
        if (state == 0) finish()
    }

    /**
     * Must run on the main thread, which onAdsLoaded arranges through the core executor.
     */
    internal fun showAds(items: List<AdItem>) {
        adItems.clear()
        adItems.addAll(items)
        recyclerView.adapter!!.notifyDataSetChanged()
        findViewById<TextView>(R.id.adrop_popup_ad_current).text = "1"
        // A reload replaces the running timer, as PopupTouchListener does, so only one schedule exists.
        timer?.cancel()
        // With two or more items, the first scroll comes after 3000 ms and then every 3000 ms;
        // with one item or none there is no timer.
        timer = if (items.size > 1) Timer().apply { schedule(AutoScrollTask(this@AdropCalleNixActivity), 3000L, 3000L) } else null
    }

    companion object {
        /** Stops auto scrolling and fades the popup out; PopupAnimationListener then closes it. */
        @JvmStatic
        fun finishPopup(activity: AdropCalleNixActivity) {
            // Cancelling first keeps the list from scrolling during the 200 ms fade.
            activity.timer?.cancel()
            activity.timer = null
            val fadeOut = AlphaAnimation(1f, 0f)
            fadeOut.duration = 200L
            fadeOut.setAnimationListener(PopupAnimationListener(activity))
            activity.findViewById<View>(android.R.id.content).startAnimation(fadeOut)
        }
    }
}
