/*
 * A ListView with a rounded background. On each touch-down it picks a selector drawable for
 * whether the touched row is first, last, the only row, or in the middle, so the pressed highlight
 * matches the corners. With one row, position 0 is both first and last, so the single-item
 * selector is used. The event always goes on to the superclass, so interception itself is
 * unchanged.
 */
package cn.brinelin.msm.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fingersoft.imag.czyyhbs.R;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		this(context, null);

	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.imag_corner_list_bg);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int itemnum = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A touch between or outside rows leaves the current selector as it is.
			if (itemnum == AdapterView.INVALID_POSITION) {
				break;
			} else {
				if (itemnum == 0) {
					if (itemnum == (getAdapter().getCount() - 1)) {
						setSelector(R.drawable.corner_list_single_item);
					} else {
						setSelector(R.drawable.corner_list_first_item);
					}
				} else if (itemnum == (getAdapter().getCount() - 1)) {
					setSelector(R.drawable.corner_list_last_item);
				} else {
					setSelector(R.drawable.corner_list_item);
				}

			}
			break;

		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
