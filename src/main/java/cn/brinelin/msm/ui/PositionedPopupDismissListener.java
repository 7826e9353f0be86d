/*
 * Runs when the positioned popup closes: it fires the popup's close handler, then removes the
 * dimming overlay, fading it out when the popup's gravity is CENTER.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.fingersoft.imag.czyyhbs.R;

import org.mozilla.javascript.Function;
import app.diagnostic.ErrorDialogs;

class PositionedPopupDismissListener implements PopupWindow.OnDismissListener {
    final PositionedPopup positionedPopup;

    PositionedPopupDismissListener(PositionedPopup positionedPopup) {
        this.positionedPopup = positionedPopup;
    }

    @Override
    public void onDismiss() {
        // A String handler is fired by name as "onclose" and a Function is called directly;
        // any other value runs no script, and script errors are shown in a dialog without stopping
        // the overlay step.
        if (positionedPopup.closeHandler instanceof String) {
            String handler = (String) positionedPopup.closeHandler;
            try {
                positionedPopup.jsContext.evaluateString(positionedPopup, handler, "onclose", 0, null);
            } catch (Exception e) {
                ErrorDialogs.showJsError(positionedPopup.page, e);
            }
        } else if (positionedPopup.closeHandler instanceof Function) {
            Function function = (Function) positionedPopup.closeHandler;
            try {
                function.call(positionedPopup.jsContext, positionedPopup.page, positionedPopup, new Object[]{});
            } catch (Exception e) {
                ErrorDialogs.showJsError(positionedPopup.page, e);
            }
        }

        ImageView view = (ImageView) positionedPopup.page.getActivity().findViewById(R.id.main_overlay);
        // A CENTER popup fades the overlay from half opacity to zero over 300 ms, and
        // OverlayFadeListener hides the view when the fade ends; any other gravity hides it at
        // once.
        if (positionedPopup.gravity == Gravity.CENTER) {
            AlphaAnimation animation = new AlphaAnimation(0.5f, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new OverlayFadeListener(this, view));
            view.startAnimation(animation);
        }else
            view.setVisibility(View.INVISIBLE);
    }
}
