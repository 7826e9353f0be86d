/*
 * Zoom-out button handler. It treats the switcher's current view as a relative layout whose first
 * child is a zoomable image view, and zooms that image out.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.brinelin.msm.view.imageswitcher.ZoomableImageView;

class ZoomOutClickListener implements View.OnClickListener {
    final ImageSwitcherView owner;

    ZoomOutClickListener(ImageSwitcherView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout currentView = (RelativeLayout) owner.switcher
                .getCurrentView();

        ((ZoomableImageView) currentView.getChildAt(0)).zoomOut();
    }
}
