package cn.brinelin.msm.ui;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import action.ErrorLogger;
import cn.fingersoft.imag.czyyhbs.R;
import cn.brinelin.msm.ui.ScriptFunction;

/**
 * On dismiss, runs the close handler from the tag, a handler id or a script function, then fades
 * the overlay out.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupComponent outer;

    PopupDismissListener(PopupComponent popuplistitem) {
        outer = popuplistitem;
    }
    
    
    @Override
    public void onDismiss() {
        if(outer.tag instanceof String) {
            String handlerId = (String)outer.tag;
            // Handler errors are logged so the overlay still fades out below.
            try {
                outer.scriptBridge.fireEvent(outer, handlerId, "onclose", 0, null);
            } catch(Exception e) {
                ErrorLogger.log(outer.page, e);
            }
        } else
        if(outer.tag instanceof ScriptFunction) {
            ScriptFunction sf = (ScriptFunction)outer.tag;
            try {
            	sf.call(outer.scriptBridge, outer.page, outer, new Object[0]);
            } catch(Exception e) {
                ErrorLogger.log(outer.page, e);
            }
        }
        ImageView overlay = (ImageView)outer.page.getActivity().findViewById(R.id.main_overlay);
        // Opposite of the fade-in in showPopup, from 0.9 back to 0.
        AlphaAnimation animation = new AlphaAnimation(0.9F, 0.0F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new OverlayFadeOutListener(this, overlay));
        overlay.startAnimation(animation);
    }
}
