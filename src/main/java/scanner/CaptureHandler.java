package scanner;

import android.os.Handler;
import android.os.Message;

import cn.brinelin.msm.android.CaptureActivity;

/**
 * Runs the scan screen's preview and hands a decoded text to the screen. A message with what
 * DECODE_SUCCEEDED and the text as obj ends the scan; DECODE_FAILED asks for the next frame.
 */
public final class CaptureHandler extends Handler {
    public static final int DECODE_SUCCEEDED = 1;
    public static final int DECODE_FAILED = 2;

    private final CaptureActivity activity;
    private final PreviewFrameCallback previewCallback;
    private boolean running;

    public CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
        this.running = true;
        this.previewCallback = new PreviewFrameCallback(activity, this);
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(previewCallback);
    }

    @Override
    public void handleMessage(Message message) {
        if (running && message.what == DECODE_SUCCEEDED) {
            running = false;
            activity.handleScanResult((String) message.obj);
        } else if (running && message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(previewCallback);
        }
    }

    /**
     * Stops the preview and drops any pending result.
     */
    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
