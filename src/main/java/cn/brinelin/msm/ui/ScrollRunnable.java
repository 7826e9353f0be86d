/*
 * Scrolls the strip to its end less i, which is the dot image's width.
 */
package cn.brinelin.msm.ui;

import android.util.Log;

class ScrollRunnable implements Runnable {
	final ConfirmButton button;
	final int i;

	ScrollRunnable(ConfirmButton confirmbutton, int width) {
		super();
		button = confirmbutton;
		i = width;
	}

	@Override
	public void run() {
		try {
			Log.i("widthhhh", button.scrollLayout.getMeasuredWidth() + "--" + button.horizontalScroll.getWidth());
			Thread.sleep(10);
			// With 600px of content, a 400px viewport and i of 20, distance is 180. Content
			// narrower than the viewport gives a negative value, which is clamped to 0.
			int distance = button.scrollLayout.getMeasuredWidth() - button.horizontalScroll.getWidth() - i;
			Log.i("left", "" + distance);
			if (distance < 0) {
				distance = 0;
			}
			button.horizontalScroll.scrollTo(distance, 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
