package scanner;

import android.hardware.Camera;
import android.os.Handler;

import cn.brinelin.msm.android.CaptureActivity;

/**
 * Takes the preview frame the scan screen asked for and decodes it on a thread of its own.
 */
public class PreviewFrameCallback implements Camera.PreviewCallback {
    private final CaptureActivity activity;
    private final Handler handler;

    public PreviewFrameCallback(CaptureActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        new Thread(new DecodeRunnable(activity, handler, data)).start();
    }
}
