/*
 * Adapter for the popup ad carousel. Every adapter position is reduced modulo the list size to
 * pick an ad, and each ad cell is filled with a fresh web view that renders the ad HTML. A tap on
 * that web view opens the ad's click URL, then passes the ad to the item callback. Web views are
 * destroyed when their holder is recycled, so the next bind always builds a new one.
 */
package callenix.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import io.adrop.ads.R

import browser.UrlOpener

import cache.AdShownCache

import core.AdropContext

internal class PopupAdapter(
    private val items: ArrayList<AdItem>,
    private val onItemClicked: (AdItem) -> Unit,
) : RecyclerView.Adapter<PopupItemViewHolder>() {

    /**
     * With two or more ads the count is Int.MAX_VALUE so the list scrolls without end; three ads
     * at position 7 map to item 7 % 3 = 1.
     */
    override fun getItemCount(): Int =
        if (items.size == 0 || items.size == 1) items.size else Int.MAX_VALUE

    /**
     * The id comes from the hash of the wrapped item's id, so every repeat of the same ad shares
     * one id.
     */
    override fun getItemId(position: Int): Long = items[position % items.size].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adrop_popup_ad, parent, false)
        return PopupItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PopupItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: PopupItemViewHolder, position: Int) {
        val ad = items[position % items.size]
        // An ad found in the shown cache gets a new web view. Otherwise the cell is only painted
        // white and keeps whatever children it already had.
        if (AdShownCache.get(ad.id) != null) {
            holder.container.setOnClickListener(null)
            holder.container.setBackgroundColor(Color.TRANSPARENT)
            val adView = createAdWebView(ad.html)
            adView.setOnClickListener { onAdClick(holder, ad, it) }
            // Old children are removed first so a reused holder never ends up with two web views.
            holder.container.removeAllViews()
            holder.container.addView(
                adView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            holder.container.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onViewRecycled(holder: PopupItemViewHolder) {
        super.onViewRecycled(holder)
        // Detaching and destroying the web view on recycle releases it; bindItem creates a new one
        // the next time the holder is bound.
        findWebView(holder.container)?.let {
            (it.parent as ViewGroup?)?.removeView(it)
            it.destroy()
        }
    }

    private fun onAdClick(holder: PopupItemViewHolder, ad: AdItem, v: View? = null) {
        UrlOpener.open(holder.itemView.context, ad.clickUrl)
        onItemClicked(ad)
    }

    private fun createAdWebView(html: String): WebView {
        val adView = AdWebView(AdropContext.instance.getContext(), null)
        adView.setWebViewSettings()
        adView.loadDataWithBaseURL("https://popup.example", html, "text/html", "UTF-8", null)
        // This listener consumes every event, so the page itself never receives touches. Lifting
        // the finger calls performClick, which fires the click listener set in bindItem.
        adView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick() // 접근성 표준 Confirm
            }
            true // 이벤트 소비
        }
        return adView
    }

    private fun WebView.setWebViewSettings() {
        settings.run {
            this.javaScriptEnabled = true
            this.mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Depth-first search that returns the first WebView under root, root included, or null when
     * there is none.
     */
    private fun findWebView(root: View): WebView? {
        if (root is WebView) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                findWebView(child)?.let { return it }
            }
        }
        return null
    }
}
