package display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** The settings one image load runs with: size bound, bitmap format and placeholder images. */
public class ImageLoadOptions {
	final DisplayOptions maxSize;
	final Bitmap.Config bitmapConfig;
	final Drawable loadingDrawable;
	final Drawable failedDrawable;

	public ImageLoadOptions(DisplayOptions maxSize, Bitmap.Config bitmapConfig, Drawable loadingDrawable,
			Drawable failedDrawable) {
		this.maxSize = maxSize;
		this.bitmapConfig = bitmapConfig;
		this.loadingDrawable = loadingDrawable;
		this.failedDrawable = failedDrawable;
	}

	/** The size bound, or null for none. */
	public DisplayOptions getMaxSize() {
		return maxSize;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public Drawable getFailedDrawable() {
		return failedDrawable;
	}
}
