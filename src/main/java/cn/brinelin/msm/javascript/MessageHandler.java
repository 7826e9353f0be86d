package cn.brinelin.msm.javascript;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.brinelin.msm.application.MSMApplication;

/**
 * Tells the user, on the UI thread, that a script GET or POST request failed.
 */
class MessageHandler extends Handler {

    MessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MSMApplication application = MSMApplication.getInstance();
        if (application != null) {
            Toast.makeText(application, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }
}
