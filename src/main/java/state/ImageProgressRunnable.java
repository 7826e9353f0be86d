package state;

import android.view.View;

import display.ImageLoadOptions;
import imageloader.ImageLoadListener;

class ImageProgressRunnable<V extends View> implements Runnable {
	final V view;
	final String uri;
	final ImageLoadOptions options;
	final ImageLoadListener<V> listener;
	final long total;
	final long current;

	ImageProgressRunnable(V view, String uri, ImageLoadOptions options, ImageLoadListener<V> listener, long total,
			long current) {
		this.view = view;
		this.uri = uri;
		this.options = options;
		this.listener = listener;
		this.total = total;
		this.current = current;
	}

	@Override
	public void run() {
		listener.onLoading(view, uri, options, total, current);
	}
}
