/*
 * Receives every touch event that an AdBaseView sees.
 */
package app.tracker

import android.view.MotionEvent

internal interface AdTracker {
    fun track(event: MotionEvent)
}
