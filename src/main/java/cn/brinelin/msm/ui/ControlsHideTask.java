/*
 * Timer task that, when its five-second timer fires, posts message code 1 to its own handler, so
 * the zoom controls are hidden on the thread that built the task.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class ControlsHideTask extends TimerTask {
    final SingleTapListener owner;
    final Timer timer;

    ControlsHideTask(SingleTapListener owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    /**
     * Created in a field initializer, so it takes the looper of the thread that constructs the
     * task.
     */
    Handler handler = new ControlsHideHandler(this);

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);

    }
}
