/*
 * Lazily created singleton ImageCache that keeps no bitmaps itself. get and put go straight to
 * AppUi.imageLoader with a null second argument, and clear only logs.
 */
package imagecache;

import android.graphics.Bitmap;
import android.util.Log;

import cn.brinelin.msm.ui.AppUi;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageCacheManagerImpl implements ImageCache {
	private static String TAG = ImageCacheManagerImpl.class.getSimpleName();

	private static Lock lock = new ReentrantLock();
	
	private static ImageCache instance = null;

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ImageCacheManagerImpl();
				}
			}
		}
		return instance;
	}

	private ImageCacheManagerImpl() {

	};

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bitmap=null;
		try {
			// from Memory Cache

			bitmap = AppUi.imageLoader.getBitmap(key, null);
			Log.i("bitmapFromMemCache",bitmap+"--");			
			if (bitmap != null) {
				Log.i(TAG, "from Memory success.............................");
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void clear() {
		Log.i(TAG, "clear Memory success.............................");
	}

	@Override
	public void put(String key, Bitmap bmp) {
		// Stores under the key with the same null second argument that getBitmap reads with.
		Log.d(TAG, "put in Memory success.............................");
		AppUi.imageLoader.putBitmap(key, null, bmp);
	}

}
