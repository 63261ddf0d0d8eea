/*
 * Watches a view's touch stream and calls NativeAdView.handleClick for a tap, using the system
 * touch slop to tell a tap from a drag.
 */
package app.tracking

import android.view.MotionEvent
import android.view.ViewConfiguration
import app.nativead.NativeAdView
import app.tracker.AdTracker
import kotlin.math.abs

/** Turns a tap, down then up without a drag, into a click on the view. */
internal class ClickTracker(private val view: NativeAdView) : AdTracker {
    /**
     * slop is in pixels. With a slop of 16, a move of exactly 16 px still counts as a tap, and 17
     * px cancels it.
     */
    private val slop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var pressed = false
    private var downX = 0f
    private var downY = 0f

    override fun track(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE ->
                if (abs(event.x - downX) > slop || abs(event.y - downY) > slop) pressed = false
            // An UP after a cancelled or missing DOWN does nothing. pressed is reset here, so one
            // press gives one click.
            MotionEvent.ACTION_UP -> if (pressed) {
                pressed = false
                view.handleClick()
            }
            MotionEvent.ACTION_CANCEL -> pressed = false
        }
    }
}
