/*
 * Click listener that does nothing without a host. With a host, it animates the arrow image for
 * 150 ms and opens the host's prepared popup window, aligned to the top of the anchor view's
 * window and centered horizontally.
 */
package cn.brinelin.msm.javascript;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.brinelin.msm.ui.ScriptContext;

import app.diagnostic.WidgetUtil;

class PopupClickListener implements View.OnClickListener {
    final JsPageBody body;
    final ScriptContext host;
    final ImageView arrow;
    final LinearLayout layout;

    PopupClickListener(JsPageBody body, ScriptContext host, ImageView arrow, LinearLayout layout) {
        this.body = body;
        this.host = host;
        this.arrow = arrow;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            //设置动画
            Animation animation = WidgetUtil.createCustomAnimation(1, 0, 180, this.arrow, Animation.ABSOLUTE, 50, 0, 0);
            animation.setDuration(150);
            // Fill-after keeps the arrow in the animation's end state instead of letting it snap
            // back.
            animation.setFillAfter(true);
            arrow.startAnimation(animation);
            PopupWindow popupWindow = host.prepareWindow();
            int h = layout.getMeasuredHeight();
            // The y offset is the layout's measured height plus 25 pixels. A 120 px layout places
            // the popup 145 px from the top, and a layout not yet measured gives 0, so the offset
            // is 25.
            popupWindow.showAtLocation(host.getAnchorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, h + 25);
        }
    }
}
