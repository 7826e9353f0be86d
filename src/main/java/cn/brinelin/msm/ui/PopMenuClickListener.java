/*
 * Shows the page listener's popup menu under the title bar when the center box is clicked,
 * animating the arrow first and logging each step under the popmenutest tag. Any exception from
 * animating, preparing or showing the window is caught and printed, so a failed click never
 * reaches the caller.
 */
package cn.brinelin.msm.ui;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.diagnostic.WidgetUtil;

class PopMenuClickListener implements View.OnClickListener {

    final TitleBar owner;
    final PopupView menu;
    final ImageView arrow;

    PopMenuClickListener(TitleBar owner, PopupView menu, ImageView arrow) {
        this.owner = owner;
        this.menu = menu;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View view) {
        try {
            Log.d("popmenutest", "title onclick");
            // With no menu the click only writes these log lines.
            if (menu == null) Log.d("popmenutest", "popmenu null");
            if (menu != null) {
                Log.d("popmenutest", "popmenu !null");
                Animation animation = WidgetUtil.createCustomAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, 180.0f, arrow, 0, 50.0, 0.0f,
                        0.0f);
                animation.setDuration(150);
                animation.setFillAfter(true);
                arrow.startAnimation(animation);

                PopupWindow win = menu.prepareWindow();
                if (win != null) Log.d("popmenutest", "myview !null");
                // The window is centered horizontally at the title bar's measured height plus 25
                // pixels from the top.
                int yOffset = 25 + owner.getRoot().getMeasuredHeight();
                win.showAtLocation(menu.getAnchorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
