/*
 * On a single tap while the zoom controls are hidden, shows them and schedules a one-shot hide
 * task on a new timer five seconds later. Taps while the controls are showing do nothing.
 */
package cn.brinelin.msm.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Timer;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ImageSwitcherView owner;

    SingleTapListener(ImageSwitcherView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!owner.zoomControls.isShown()) {
            Timer controlsTimer = new Timer();

            ControlsHideTask task = new ControlsHideTask(this, controlsTimer);

            owner.zoomControls.show();
            controlsTimer.schedule(task, 5000);
        }

        // Returning false leaves the tap unconsumed.
        return false;
    }
}
