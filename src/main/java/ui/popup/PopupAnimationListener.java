package ui.popup;

import android.view.animation.Animation;

import io.adrop.ads.calleNix.AdropCalleNixActivity;

public final class PopupAnimationListener implements Animation.AnimationListener {
    public final AdropCalleNixActivity activity;

    public PopupAnimationListener(AdropCalleNixActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {}

    /**
     * Once the animation ends, the activity's state is reset to 0 before animationDone is set.
     */
    public final void onAnimationEnd(Animation animation) {
        AdropCalleNixActivity activity = this.activity;
        activity.setState(0);
        this.activity.animationDone = true;
    }

    public final void onAnimationRepeat(Animation animation) {}
}
