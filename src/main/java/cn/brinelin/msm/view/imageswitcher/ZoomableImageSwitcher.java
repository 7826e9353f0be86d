package cn.brinelin.msm.view.imageswitcher;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

/**
 * Shows the pages of its adapter one at a time; a fling to the left shows the next page, to the
 * right the previous one. The pages follow the adapter's changes.
 */
public class ZoomableImageSwitcher extends ViewAnimator {

	private ImageSwitcherAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadPages();
		}
	};
	private final GestureDetector gestureDetector;

	public ZoomableImageSwitcher(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null || getChildCount() < 2) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (dx < 0) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
	}

	public void setAdapter(ImageSwitcherAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		loadPages();
	}

	private void loadPages() {
		int shown = getDisplayedChild();
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		if (getChildCount() > 0) {
			setDisplayedChild(Math.min(shown, getChildCount() - 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
