/*
 * Zoomable switcher that loads images lazily: each advance to the next view starts a download of
 * the next pending image. Every touch is also fed to the owner's gesture detector, so single taps
 * can show the zoom controls.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.view.MotionEvent;

import cn.brinelin.msm.view.imageswitcher.ZoomableImageSwitcher;

class ImageSwitcherContainer extends ZoomableImageSwitcher {
    final ImageSwitcherView owner;

    ImageSwitcherContainer(ImageSwitcherView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void showNext() {
        super.showNext();
        if (owner.imagePaths.size() > owner.currentIndex) {
            owner.loadNextImage();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        owner.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
