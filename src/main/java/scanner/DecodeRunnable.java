package scanner;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import cn.brinelin.msm.android.CaptureActivity;

/**
 * Decodes the scan box of one preview frame (NV21, landscape) and sends DECODE_SUCCEEDED with the
 * text, or DECODE_FAILED when the box holds no code.
 */
public class DecodeRunnable implements Runnable {
    private final CaptureActivity activity;
    private final Handler handler;
    private final byte[] data;

    public DecodeRunnable(CaptureActivity activity, Handler handler, byte[] data) {
        this.activity = activity;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Point size = CameraManager.get().getPreviewSize();
        int width = size.x;
        int height = size.y;
        // The scan box is given in portrait preview pixels: turn the luminance plane a quarter clockwise.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                activity.getCropLeft(), activity.getCropTop(), activity.getCropWidth(), activity.getCropHeight(), false);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Message.obtain(handler, CaptureHandler.DECODE_SUCCEEDED, text).sendToTarget();
        } catch (ReaderException e) {
            Message.obtain(handler, CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
