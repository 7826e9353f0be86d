/*
 * Shows the page loader's script context window under the title bar when the center box is
 * clicked, after animating the indicator arrow. When the context is null, a click does nothing,
 * not even the animation.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import cn.brinelin.msm.view.RecycleImageView;

import app.diagnostic.WidgetUtil;

class NavMenuClickListener implements View.OnClickListener {

    final TitleBar owner;
    final ScriptContext menu;
    final RecycleImageView arrow;

    NavMenuClickListener(TitleBar owner, ScriptContext menu, RecycleImageView arrow) {
        this.owner = owner;
        this.menu = menu;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View view) {
        if (menu != null) {
            Animation animation = WidgetUtil.createCustomAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, 180.0f, arrow, 0, 50.0, 0.0f,
                    0.0f);
            animation.setDuration(150);
            animation.setFillAfter(true);
            arrow.startAnimation(animation);

            PopupWindow win = menu.prepareWindow();
            // The y offset is counted from the window top: the title bar's measured height plus 25
            // pixels. Before layout, the height part is 0.
            int yOffset = 25 + owner.getRoot().getMeasuredHeight();
            win.showAtLocation(menu.getAnchorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        }
    }

}
