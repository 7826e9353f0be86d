package state;

import android.graphics.Bitmap;
import android.view.View;

import display.ImageLoadOptions;
import imageloader.ImageLoadListener;

import java.io.IOException;

class ImageLoadRunnable<V extends View> implements Runnable {
	final ImageLoader loader;
	final V view;
	final String uri;
	final ImageLoadOptions options;
	final ImageLoadListener<V> listener;

	ImageLoadRunnable(ImageLoader loader, V view, String uri, ImageLoadOptions options, ImageLoadListener<V> listener) {
		this.loader = loader;
		this.view = view;
		this.uri = uri;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			byte[] data = loader.fetch(view, uri, options, listener);
			bitmap = ImageLoader.decode(data, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			loader.putBitmap(uri, options, bitmap);
		}
		loader.handler.post(new ImageLoadedRunnable<V>(this, bitmap));
	}
}
