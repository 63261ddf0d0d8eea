/*
 * Scroll listener for the carousel. When the list comes to rest, it maps the position back to an
 * ad index, shows that index one-based in the counter label and tells the activity which ad is
 * shown.
 */
package callenix.ui

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.adrop.ads.R
import io.adrop.ads.calleNix.AdropCalleNixActivity

internal class PopupScrollListener(
    private val activity: AdropCalleNixActivity,
    private val items: ArrayList<AdItem>
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // For example, position 5 with three ads gives index 2, which the label shows as "3".
            val currentIndex = activity.currentIndex() % items.size
            activity.findViewById<TextView>(R.id.adrop_popup_ad_current).text =
                (currentIndex + 1).toString()
            activity.showItem(currentIndex)
        }
    }
}
