package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

import cn.brinelin.msm.view.BadgeView;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import imagecache.ImageCache;
import imagecache.ImageCacheManagerImpl;
import util.StringUtils;

/**
 * The image widget (script object Image, tag {@code <img>}). The source is looked up under the app
 * resource directory, then as a drawable of the same name, then relative to the page address; a
 * remote image is downloaded into the cache directory first. Decoding runs off the UI thread
 * (ImageLoadTask) and the result is shown by ImageLoadHandler, which also runs the onload handler.
 * The default image shows until then, a progress spinner too when progress is on. Style
 * "shape:round" crops the image to a circle.
 */
public class CachedImageView extends ViewComponent {

	Bitmap bitmap;
	ImageCache cache = ImageCacheManagerImpl.getInstance();
	String imagePath;
	boolean loading;
	View loadingView;
	Object onLoadCallback;

	private FrameLayout frame;
	private WidgetImageView imageView;
	private BadgeView badgeView;
	private String src;
	private String defaultImage;
	private String effect;
	private String badge;
	private boolean progress;

	@Override
	protected View createView() {
		frame = new FrameLayout(context);
		imageView = new WidgetImageView();
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.GONE);
		frame.addView(badgeView);
		return frame;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * The "shape" style entry, such as "round".
	 */
	public String getShape() {
		return style == null ? null : style.get("shape");
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
		if (StringUtils.isEmpty(src)) {
			return;
		}
		showDefaultImage();
		bitmap = null;
		String url = null;
		String localPath = AppHelper.getResDir(context) + src;
		if (src.startsWith("/") && new File(src).exists()) {
			imagePath = src;
		} else if (new File(localPath).exists()) {
			imagePath = localPath;
		} else {
			int resId = getDrawableId(src);
			if (resId != 0) {
				imageView.setImageResource(resId);
				return;
			}
			url = FileDownloader.resolveUrl(page.getBaseUrl(), src);
			imagePath = AppHelper.getCacheDir(context) + toCacheName(url);
		}
		boolean download = url != null && (url.startsWith("http://") || url.startsWith("https://"));
		if (progress) {
			showLoadingView();
		}
		new Thread(new ImageLoadTask(this, new ImageLoadHandler(this), download, url)).start();
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	/**
	 * The image shown until the source is loaded, and instead of it when it cannot be.
	 */
	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
		if (bitmap == null) {
			showDefaultImage();
		}
	}

	/**
	 * The default image decoded, or null when there is none.
	 */
	public Bitmap getDefaultBitmap() {
		if (StringUtils.isEmpty(defaultImage)) {
			return null;
		}
		String path = AppHelper.getResDir(context) + defaultImage;
		Bitmap result = cache.getBitmap(path);
		if (result == null) {
			result = BitmapFactory.decodeFile(path);
			if (result == null) {
				int resId = getDrawableId(defaultImage);
				if (resId != 0) {
					result = BitmapFactory.decodeResource(context.getResources(), resId);
				}
			}
			if (result != null) {
				cache.put(path, result);
			}
		}
		return result;
	}

	private void showDefaultImage() {
		Bitmap defaultBitmap = getDefaultBitmap();
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
	}

	private void showLoadingView() {
		if (loadingView == null) {
			loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		}
		if (loadingView.getParent() == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			container.addView(loadingView, lp);
		}
		loading = true;
	}

	/**
	 * Drawable resource named like the image file without its folder and extension.
	 */
	private int getDrawableId(String name) {
		String resName = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.\\S+$", "");
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	/**
	 * A file name for the downloaded image, unique per address, keeping its extension.
	 */
	private static String toCacheName(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return Integer.toHexString(url.hashCode()) + "_" + name;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public Object getOnload() {
		return onLoadCallback;
	}

	/**
	 * Script run once the image is shown.
	 */
	public void setOnload(String onload) {
		this.onLoadCallback = onload;
	}

	public boolean isProgress() {
		return progress;
	}

	/**
	 * "true" (any case) shows a spinner while the image loads.
	 */
	public void setProgress(String progress) {
		this.progress = "true".equalsIgnoreCase(progress);
	}

	public String getBadge() {
		return badge;
	}

	/**
	 * An empty badge hides it.
	 */
	public void setBadge(String badge) {
		this.badge = badge;
		badgeView.setBadgeText(badge);
	}

	/**
	 * The power-of-two sample size that keeps the decoded image within maxNumOfPixels pixels while
	 * its shorter side stays at least minSideLength; -1 leaves either limit out.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		long width = options.outWidth;
		long height = options.outHeight;
		int sample = 1;
		if (maxNumOfPixels > 0) {
			while ((width / sample) * (height / sample) > maxNumOfPixels) {
				sample *= 2;
			}
		}
		if (minSideLength > 0) {
			while (sample > 1 && Math.min(width, height) / sample < minSideLength) {
				sample /= 2;
			}
		}
		return sample;
	}

	/**
	 * A copy of the bitmap cropped to the largest centred circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dst = new RectF(0, 0, size, size);
		canvas.drawOval(dst, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), dst, paint);
		return output;
	}

	/**
	 * The image view of the widget; it leads back to the widget, for code that finds the view
	 * first.
	 */
	public class WidgetImageView extends ImageView {

		WidgetImageView() {
			super(context);
		}

		public CachedImageView getWidget() {
			return CachedImageView.this;
		}
	}
}
