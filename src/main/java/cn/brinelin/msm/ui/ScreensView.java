package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The screens widget (script object Screens, tag {@code <screens>}): its screens side by side, one
 * shown at a time and swiped across, with a row of dots under them marking the shown one. The
 * indicator image names ("normal,current") replace the dots.
 */
public class ScreensView extends UiComponent {

	private LinearLayout root;
	private ViewPager pager;
	private LinearLayout indicatorBar;
	private String indicatorImage;
	private final List<VerticalLayoutWidget> screens = new ArrayList<VerticalLayoutWidget>();
	private final ScreenAdapter adapter = new ScreenAdapter();

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager = new ViewPager(context);
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		indicatorBar = new LinearLayout(context);
		indicatorBar.setGravity(Gravity.CENTER);
		int padding = DisplayUtils.dipToPx(context, 6);
		indicatorBar.setPadding(padding, padding, padding, padding);
		root.addView(indicatorBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ScreensPageChangeListener(this));
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applySize(root, style);
		ViewStyler.applyBackground(root, style);
	}

	/**
	 * Image names for the dots, "normal,current".
	 */
	public void setIndicatorImage(String indicatorImage) {
		this.indicatorImage = indicatorImage;
		refresh();
	}

	public void addScreen(VerticalLayoutWidget screen) {
		screens.add(screen);
		refresh();
	}

	public void removeScreen(VerticalLayoutWidget screen) {
		if (screens.remove(screen)) {
			page.removeWidget(screen);
			refresh();
		}
	}

	public void clearScreens() {
		for (VerticalLayoutWidget screen : screens) {
			page.removeWidget(screen);
		}
		screens.clear();
		refresh();
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		indicatorBar.removeAllViews();
		int size = DisplayUtils.dipToPx(context, 7);
		for (int i = 0; i < screens.size(); i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			indicatorBar.addView(dot, lp);
		}
		indicatorBar.setVisibility(screens.size() > 1 ? View.VISIBLE : View.GONE);
		showIndicator(pager.getCurrentItem());
	}

	void showIndicator(int current) {
		String[] images = StringUtils.isEmpty(indicatorImage) ? new String[0] : indicatorImage.split(",");
		for (int i = 0; i < indicatorBar.getChildCount(); i++) {
			boolean selected = i == current;
			Drawable drawable = null;
			if (images.length > 0) {
				drawable = DisplayUtils.loadDrawable(page, (selected && images.length > 1 ? images[1] : images[0]).trim());
			}
			if (drawable == null) {
				ShapeDrawable circle = new ShapeDrawable(new OvalShape());
				circle.getPaint().setColor(selected ? Color.DKGRAY : Color.LTGRAY);
				drawable = circle;
			}
			((ImageView) indicatorBar.getChildAt(i)).setImageDrawable(drawable);
		}
	}

	private class ScreenAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return screens.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = screens.get(position).getView();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
