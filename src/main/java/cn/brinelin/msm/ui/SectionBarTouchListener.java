package cn.brinelin.msm.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class SectionBarTouchListener implements View.OnTouchListener {
	final ListComponent list;
	final LinearLayout bar;

	SectionBarTouchListener(ListComponent list, LinearLayout bar) {
		this.list = list;
		this.bar = bar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String letters = ListComponent.SECTION_LETTERS;
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && bar.getHeight() > 0
				&& list.adapter instanceof IndexedListAdapter) {
			int index = (int) (event.getY() * letters.length() / bar.getHeight());
			index = Math.max(0, Math.min(letters.length() - 1, index));
			int position = ((IndexedListAdapter) list.adapter).getPositionForSection(letters.charAt(index));
			if (position >= 0) {
				list.listView.setSelection(position + list.listView.getHeaderViewsCount());
			}
		}
		return true;
	}
}
