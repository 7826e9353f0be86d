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
	private final DataSetObserver observer = new PagesObserver(this);
	private final GestureDetector gestureDetector;

	public ZoomableImageSwitcher(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new PageFlingListener(this));
	}

	public void setAdapter(ImageSwitcherAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		loadPages();
	}

	void loadPages() {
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
