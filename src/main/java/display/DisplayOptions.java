package display;

import android.content.Context;
import android.util.DisplayMetrics;

/** A size in pixels that bounds decoded bitmaps, taken from the screen size. */
public class DisplayOptions {
	private final int width;
	private final int height;

	private DisplayOptions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The screen size of the context's display. */
	public static DisplayOptions forContext(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new DisplayOptions(dm.widthPixels, dm.heightPixels);
	}

	/** This size divided by the factor. */
	public DisplayOptions scale(int factor) {
		return new DisplayOptions(Math.max(1, width / factor), Math.max(1, height / factor));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
