package app.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a share result message to a callback on the main thread.
 */
public class ShareMessageHandler {

    public static void sendMessage(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
