package scanner;

import android.os.Handler;
import android.os.Message;

import cn.brinelin.msm.android.CaptureActivity;

/**
 * Runs the scan screen's preview and hands a decoded text to the screen. A message with what
 * DECODE_SUCCEEDED and the text as obj ends the scan; frames are decoded only where a barcode
 * decoder is available, which this build has none of.
 */
public final class CaptureHandler extends Handler {
    public static final int DECODE_SUCCEEDED = 1;

    private final CaptureActivity activity;
    private boolean running;

    public CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
        this.running = true;
        CameraManager.get().startPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (running && message.what == DECODE_SUCCEEDED) {
            running = false;
            activity.handleScanResult((String) message.obj);
        }
    }

    /**
     * Stops the preview and drops any pending result.
     */
    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(DECODE_SUCCEEDED);
    }
}
