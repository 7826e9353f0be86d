/*
 * Opens the popup menus of the owning title bar's page when the title area is clicked. For each
 * tab whose handler is present, the shared arrow becomes that menu's dismiss image. The arrow is
 * animated for 150 ms and kept at its end state. The menu's window is then shown centered below
 * the title bar.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import cn.brinelin.msm.view.RecycleImageView;

import app.diagnostic.WidgetUtil;

class AllMenusClickListener implements View.OnClickListener {

    final TitleBar owner;
    final RecycleImageView arrow;

    AllMenusClickListener(TitleBar owner, RecycleImageView arrow) {
        this.owner = owner;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View view) {
        // Tabs without a handler are skipped. Several handlers mean one click opens several
        // windows and restarts the arrow animation for each.
        for (TabItem tab : this.owner.page.getViewBuilder().getPageInfo().getTabs()) {
            PopupView menu = tab.getTabHandler();
            if (menu != null) {
                menu.setDismissImage(arrow);
                Animation animation = WidgetUtil.createCustomAnimation(android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, 180.0f, arrow, 0, 50.0, 0.0f,
                        0.0f);
                animation.setDuration(150);
                animation.setFillAfter(true);
                arrow.startAnimation(animation);

                PopupWindow win = menu.prepareWindow();
                int yOffset = 25 + owner.getRoot().getMeasuredHeight();
                win.showAtLocation(menu.getAnchorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            }
        }
    }

}
