package app.diagnostic;

import android.content.Context;

import state.ImageLoader;

/** Makes the app's image loaders. */
public class ImageLoaders {
	public static ImageLoader create(Context context) {
		return new ImageLoader(context);
	}
}
