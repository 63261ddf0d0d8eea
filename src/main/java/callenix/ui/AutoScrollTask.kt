/*
 * Timer task that moves the popup carousel forward by one position. It runs on the timer thread,
 * so the scroll is posted to the list's UI thread. Once the activity is finishing or destroyed, it
 * cancels and clears its timer instead of scrolling.
 */
package callenix.ui

import io.adrop.ads.calleNix.AdropCalleNixActivity

import java.util.TimerTask

internal class AutoScrollTask(private val activity: AdropCalleNixActivity) : TimerTask() {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            activity.timer?.cancel()
            activity.timer = null
            return
        }

        activity.recyclerView.post { scrollToNextItem(activity) }
    }

    companion object {
        private fun scrollToNextItem(activity: AdropCalleNixActivity) {
            val current = activity.currentIndex()
            // With more than one ad the adapter reports Int.MAX_VALUE rows, so current + 1 keeps
            // moving forward and the adapter wraps it back onto a real ad with modulo.
            activity.recyclerView.smoothScrollToPosition(current + 1)
        }
    }
}
