package cn.brinelin.msm.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the overlay once the fade-out ends; without it the overlay would stay in the layout with
 * fill-after alpha 0.
 */
class OverlayFadeListener implements Animation.AnimationListener {
    final PopupDismissListener2 popupDismissListener2;
    final ImageView overlay;

    OverlayFadeListener(PopupDismissListener2 popupDismissListener2, ImageView overlay) {
        this.popupDismissListener2 = popupDismissListener2;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
