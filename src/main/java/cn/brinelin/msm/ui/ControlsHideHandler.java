/*
 * Hides the image switcher's zoom controls when it receives message code 1 from the hide timer
 * task, if they are still visible, and then cancels that task's timer. It is built inside a task
 * created during a tap, so it binds to the UI thread and the hide runs there, not on the timer
 * thread.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

class ControlsHideHandler extends Handler {
    final ControlsHideTask owner;

    ControlsHideHandler(ControlsHideTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.owner.owner.zoomControls.isShown()) {
                    owner.owner.owner.zoomControls.hide();
                    if (owner.timer != null) {
                        owner.timer.cancel();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
