/*
 * A FrameLayout base for ad views that passes each touch event to a tracker the subclass supplies,
 * without taking events away from its children.
 */
package app.base

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.tracker.AdTracker

/** A view that shows an ad; its tracker sees every touch, whether a child takes it or not. */
internal abstract class AdBaseView(context: Context) : FrameLayout(context) {
    /**
     * Built on first touch rather than in the constructor, so createTracker runs only after the
     * subclass is fully constructed.
     */
    private val tracker by lazy { createTracker() }

    abstract fun createTracker(): AdTracker

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        tracker.track(ev)
        return false
    }

    /**
     * Returning true keeps the rest of a gesture that no child took coming here, so the tracker
     * also sees its UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        tracker.track(event)
        return true
    }

    open fun destroy() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
