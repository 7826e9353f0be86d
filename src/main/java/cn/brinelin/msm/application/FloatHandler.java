/*
 * Runs floatView.updatePosition on the handler's thread when message 4097 arrives; any other
 * message is ignored.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

class FloatHandler extends Handler {
    final FloatView floatView;

    FloatHandler(FloatView floatView) {
        this.floatView = floatView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                floatView.updatePosition();
                break;
        }
    }
}
