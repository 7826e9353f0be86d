package cn.brinelin.msm.filebrowser;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the page titles of a view pager; the shown page's title is highlighted and a tap on a
 * title turns to its page.
 */
public class TitlePageIndicator extends LinearLayout {

	private static final int SELECTED_COLOR = 0xFF33B5E5;

	private ViewPager viewPager;

	public TitlePageIndicator(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		pager.setOnPageChangeListener(new TitlePageChangeListener(this));
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView title = new TextView(getContext());
			CharSequence text = adapter.getPageTitle(i);
			title.setText(text == null ? "" : text);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setPadding(0, padding, 0, padding);
			title.setOnClickListener(new TitleClickListener(viewPager, position));
			addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		showSelected(pager.getCurrentItem());
	}

	void showSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setTextColor(i == position ? SELECTED_COLOR : Color.GRAY);
		}
	}
}
