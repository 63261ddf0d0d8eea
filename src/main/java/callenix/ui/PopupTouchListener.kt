/*
 * Touch observer for the carousel. Putting a finger down stops auto scrolling. Lifting or
 * cancelling restarts it when there are several ads and refreshes the one-based counter label. It
 * never intercepts, so the list still scrolls and passes touches on as usual.
 */
package callenix.ui

import android.view.MotionEvent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.adrop.ads.R
import io.adrop.ads.calleNix.AdropCalleNixActivity

import java.util.Timer

internal class PopupTouchListener(
    private val activity: AdropCalleNixActivity,
    private val items: ArrayList<AdItem>
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling here stops the timer from scrolling the list while the user drags it.
                activity.timer?.cancel()
                activity.timer = null
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Restart auto scrolling only when there is more than one ad
                if (activity.adItems.size > 1) {
                    // Any old timer is cancelled first, so only one schedule runs; the first tick
                    // comes after 3000 ms and the next ones every 3000 ms.
                    activity.timer?.cancel()
                    activity.timer = null
                    val timer = Timer()
                    activity.timer = timer
                    timer.schedule(AutoScrollTask(activity), 3000L, 3000L)
                }
                // The position is reduced by the size of this listener's own list, while the
                // restart check above uses the activity's ad list.
                val currentIndex = activity.currentIndex() % items.size
                activity.findViewById<TextView>(R.id.adrop_popup_ad_current).text =
                    (currentIndex + 1).toString()
            }

        }
        // Returning false leaves every event to the list and its children.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
