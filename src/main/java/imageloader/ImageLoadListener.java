package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import display.ImageLoadOptions;

/**
 * Callbacks of one image load, all on the main thread. The defaults put the placeholder, the
 * bitmap or the failure image into an ImageView.
 */
public class ImageLoadListener<V extends View> {
	public void onLoadStarted(V view, String uri, Drawable loadingDrawable) {
		if (loadingDrawable != null && view instanceof ImageView) {
			((ImageView) view).setImageDrawable(loadingDrawable);
		}
	}

	/** Download progress in bytes; total is -1 when unknown. */
	public void onLoading(V view, String uri, ImageLoadOptions options, long total, long current) {
	}

	public void onLoadCompleted(V view, String uri, Bitmap bitmap, ImageLoadOptions options, ImageLoadFailReason from) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}

	public void onLoadFailed(V view, String uri, Drawable failedDrawable) {
		if (failedDrawable != null && view instanceof ImageView) {
			((ImageView) view).setImageDrawable(failedDrawable);
		}
	}
}
