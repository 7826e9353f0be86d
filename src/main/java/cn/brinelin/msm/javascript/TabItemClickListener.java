/*
 * Tab item click listener that ignores the click when there is no host. Otherwise it plays the
 * arrow animation for 150 ms and then shows the popup from the host's prepareWindow, top aligned
 * and horizontally centered on the anchor view's window.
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

class TabItemClickListener implements View.OnClickListener {
    final JsTabItem item;
    final ScriptContext host;
    final ImageView arrow;
    final LinearLayout layout;

    TabItemClickListener(JsTabItem item, ScriptContext host, ImageView arrow, LinearLayout layout) {
        this.item = item;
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
            // Without fill-after, the arrow would return to its starting state once the animation
            // ends.
            animation.setFillAfter(true);
            arrow.startAnimation(animation);
            PopupWindow popupWindow = host.prepareWindow();
            int h = layout.getMeasuredHeight();
            // The vertical offset is the measured layout height plus 25, so a 96 px layout gives
            // 121 px. The x offset of 0 keeps the popup centered.
            popupWindow.showAtLocation(host.getAnchorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, h + 25);
        }
    }
}
