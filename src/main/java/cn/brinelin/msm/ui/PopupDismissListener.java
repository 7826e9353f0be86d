/*
 * Runs when the drop-down popup closes. It first calls the script close handler stored in the
 * popup's tag, then fades the screen overlay from 0.9 to 0 over 300 ms. OverlayFadeOutListener
 * hides the overlay once the fade ends.
 */
package cn.brinelin.msm.ui;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.diagnostic.ErrorDialogs;
import cn.fingersoft.imag.czyyhbs.R;
import org.mozilla.javascript.Function;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupComponent outer;

    PopupDismissListener(PopupComponent popuplistitem) {
        outer = popuplistitem;
    }
    
    
    @Override
    public void onDismiss() {
        // A String tag is run as script text labelled "onclose"; a Function is called with the
        // page as scope, the popup as this and no arguments. Exceptions are shown as a dialog, so
        // the overlay fade still runs.
        if(outer.tag instanceof String) {
            String handlerId = (String)outer.tag;
            try {
                outer.jsContext.evaluateString(outer, handlerId, "onclose", 0, null);
            } catch(Exception e) {
                ErrorDialogs.showJsError(outer.page, e);
            }
        } else
        if(outer.tag instanceof Function) {
            Function sf = (Function)outer.tag;
            try {
            	sf.call(outer.jsContext, outer.page, outer, new Object[0]);
            } catch(Exception e) {
                ErrorDialogs.showJsError(outer.page, e);
            }
        }
        ImageView overlay = (ImageView)outer.page.getActivity().findViewById(R.id.main_overlay);
        AlphaAnimation animation = new AlphaAnimation(0.9F, 0.0F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new OverlayFadeOutListener(this, overlay));
        overlay.startAnimation(animation);
    }
}
