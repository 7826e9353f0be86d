/*
 * Hides the dimming overlay once its fade-out animation finishes, so the overlay ends invisible
 * instead of staying on screen at zero alpha.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class OverlayFadeListener implements Animation.AnimationListener {
    final PositionedPopupDismissListener positionedPopupDismissListener;
    final ImageView overlay;

    OverlayFadeListener(PositionedPopupDismissListener positionedPopupDismissListener, ImageView overlay) {
        this.positionedPopupDismissListener = positionedPopupDismissListener;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fade keeps its final alpha through setFillAfter, so the view's visibility is
        // switched here to take it out of display.
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
