package state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import display.DisplayOptions;
import display.ImageLoadOptions;
import imageloader.ImageLoadFailReason;
import imageloader.ImageLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) URLs or local files in the background, keeps decoded bitmaps in a
 * memory cache and hands them to the view on the main thread.
 */
public class ImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> memoryCache;
	/** The URI each view waits for, so a recycled view ignores the result of an older load. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private DisplayOptions maxSize;
	private Drawable loadingDrawable;
	private Drawable failedDrawable;

	public ImageLoader(Context context) {
		this.context = context;
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new BitmapMemoryCache(cacheSize);
	}

	public void setBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
	}

	/** Bounds the size bitmaps are decoded at. */
	public void setDisplayOptions(DisplayOptions maxSize) {
		this.maxSize = maxSize;
	}

	public void setLoadingImage(int resId) {
		this.loadingDrawable = context.getResources().getDrawable(resId);
	}

	public void setLoadFailImage(int resId) {
		this.failedDrawable = context.getResources().getDrawable(resId);
	}

	public void setLoadFailImage(Drawable drawable) {
		this.failedDrawable = drawable;
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public Bitmap getBitmap(String uri, ImageLoadOptions options) {
		return memoryCache.get(cacheKey(uri, options));
	}

	public void putBitmap(String uri, ImageLoadOptions options, Bitmap bitmap) {
		if (uri != null && bitmap != null) {
			memoryCache.put(cacheKey(uri, options), bitmap);
		}
	}

	public void display(ImageView view, String uri) {
		display(view, uri, new ImageLoadListener<ImageView>());
	}

	public <V extends View> void display(final V view, final String uri, final ImageLoadListener<V> listener) {
		final ImageLoadOptions options = new ImageLoadOptions(maxSize, bitmapConfig, loadingDrawable, failedDrawable);
		synchronized (pending) {
			pending.put(view, uri);
		}
		Bitmap cached = uri == null ? null : getBitmap(uri, options);
		if (cached != null) {
			listener.onLoadCompleted(view, uri, cached, options, ImageLoadFailReason.MEMORY_CACHE);
			return;
		}
		listener.onLoadStarted(view, uri, options.getLoadingDrawable());
		if (uri == null || uri.length() == 0) {
			listener.onLoadFailed(view, uri, options.getFailedDrawable());
			return;
		}
		EXECUTOR.execute(new ImageLoadRunnable<V>(this, view, uri, options, listener));
	}

	boolean isCurrent(View view, String uri) {
		synchronized (pending) {
			return uri.equals(pending.get(view));
		}
	}

	<V extends View> byte[] fetch(final V view, final String uri, final ImageLoadOptions options,
			final ImageLoadListener<V> listener) throws IOException {
		InputStream in;
		long length;
		HttpURLConnection conn = null;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
			length = conn.getContentLength();
		} else {
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			in = new FileInputStream(path);
			length = -1;
		}
		final long total = length;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				if (conn != null) {
					final long current = out.size();
					handler.post(new ImageProgressRunnable<V>(view, uri, options, listener, total, current));
				}
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static Bitmap decode(byte[] data, ImageLoadOptions options) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = options.getBitmapConfig();
		DisplayOptions max = options.getMaxSize();
		if (max != null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int sample = 1;
			while (bounds.outWidth / (sample * 2) >= max.getWidth() && bounds.outHeight / (sample * 2) >= max.getHeight()) {
				sample *= 2;
			}
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static String cacheKey(String uri, ImageLoadOptions options) {
		if (options == null || options.getMaxSize() == null) {
			return uri;
		}
		return uri + "#" + options.getMaxSize().getWidth() + "x" + options.getMaxSize().getHeight();
	}
}
