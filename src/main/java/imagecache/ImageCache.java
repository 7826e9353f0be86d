package imagecache;

import android.graphics.Bitmap;

/** A store of bitmaps by key. */
public interface ImageCache {
	Bitmap getBitmap(String key);

	void put(String key, Bitmap bitmap);

	void clear();
}
