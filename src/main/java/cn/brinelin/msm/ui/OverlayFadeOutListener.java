/*
 * Ends the fade-out of the screen overlay once a popup closes. When the animation finishes it
 * resets the overlay and hides it.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class OverlayFadeOutListener implements Animation.AnimationListener {
    final PopupDismissListener outerListener;
    final ImageView overlay;

    OverlayFadeOutListener(PopupDismissListener popupdismisslistener, ImageView imageview) {
        outerListener = popupdismisslistener;
        overlay = imageview;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Resets the overlay to opaque black before hiding it; showPopup sets its own colour again
        // before the next fade-in.
        overlay.setBackgroundColor(0xff000000);
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
