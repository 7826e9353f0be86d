/*
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder can't run here. The GIF is
 * decoded with the platform's BitmapFactory, and its first frame is shown.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A drawable showing a GIF image.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super(decoded(BitmapFactory.decodeFile(filePath), filePath));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decoded(BitmapFactory.decodeResource(res, id), "resource " + id));
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public GifDrawable(InputStream stream) throws IOException {
        super(decodedStream(stream));
    }

    private static Bitmap decodedStream(InputStream stream) throws IOException {
        try {
            return decoded(BitmapFactory.decodeStream(stream), "stream");
        } finally {
            stream.close();
        }
    }

    private static Bitmap decoded(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF from " + source);
        }
        return bitmap;
    }
}
