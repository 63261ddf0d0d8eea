/*
 * Animation listener that reports the end of a popup animation back to the activity passed to its
 * constructor.
 */
package animation;

import android.view.animation.Animation;

import io.adrop.ads.calleNix.AdropCalleNixActivity;

public final class PopupAnimationListener implements Animation.AnimationListener {

    public final AdropCalleNixActivity activity;

    public PopupAnimationListener(AdropCalleNixActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity's state is set to 0 before animationDone is raised. Repeat and start events do
     * nothing.
     */
    public final void onAnimationEnd(Animation animation) {
        activity.setState(0);
        activity.animationDone = true;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
