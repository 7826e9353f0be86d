package state;

import android.graphics.Bitmap;
import android.view.View;

import imageloader.ImageLoadFailReason;

class ImageLoadedRunnable<V extends View> implements Runnable {
	final ImageLoadRunnable<V> load;
	final Bitmap result;

	ImageLoadedRunnable(ImageLoadRunnable<V> load, Bitmap result) {
		this.load = load;
		this.result = result;
	}

	@Override
	public void run() {
		if (!load.loader.isCurrent(load.view, load.uri)) {
			return;
		}
		if (result != null) {
			load.listener.onLoadCompleted(load.view, load.uri, result, load.options, ImageLoadFailReason.URI);
		} else {
			load.listener.onLoadFailed(load.view, load.uri, load.options.getFailedDrawable());
		}
	}
}
