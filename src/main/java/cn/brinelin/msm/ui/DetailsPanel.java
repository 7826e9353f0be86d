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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The slide show widget (script object SlideImage): its items (PhotoItem: an image address, a
 * caption and an onclick script) are shown one page at a time, swiped round in a loop, with a row
 * of dots marking the current page. With autoplay on, the pages advance by themselves every period
 * (milliseconds; a value under 100 counts as seconds), pausing while touched. Scalable slides can
 * be zoomed; fillwidth crops the images to fill the page.
 */
public class DetailsPanel extends UiComponent implements ChildListener {

	/**
	 * The autoplay state read by the scroll handler.
	 */
	static class Config {
		boolean autoPlay;
		boolean paused;
	}

	ViewPager pager;
	final Config config = new Config();
	long interval = 3000;
	long lastScrollTime;

	private FrameLayout root;
	private LinearLayout indicatorBar;
	private AutoScrollHandler handler;
	private final List<PhotoItem> items = new ArrayList<PhotoItem>();
	private boolean scalable;
	private boolean fillWidth;
	private int period = 3000;
	private String indicatorIcon;
	private String indicatorPosition;
	private String indicatorBackground;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		handler = new AutoScrollHandler(this);
		root = new FrameLayout(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(context, 180)));
		pager = new ViewPager(context);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		indicatorBar = new LinearLayout(context);
		indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
		indicatorBar.setGravity(Gravity.CENTER);
		int padding = DisplayUtils.dipToPx(context, 6);
		indicatorBar.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		barParams.gravity = Gravity.BOTTOM;
		root.addView(indicatorBar, barParams);

		pager.setOnPageChangeListener(new DetailsPageChangeListener(this));
		pager.setOnTouchListener(new DetailsTouchListener(this));
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applySize(root, style);
		ViewStyler.applyMargin(root, style);
		ViewStyler.applyBackground(root, style);
	}

	@Override
	public void onChildAdded(UiComponent child) {
		addItem(child);
	}

	/**
	 * Only PhotoItems are taken, and shown at once.
	 */
	public void addItem(UiComponent item) {
		if (item instanceof PhotoItem) {
			items.add((PhotoItem) item);
			refreshSlides();
		}
	}

	public void removeItem(PhotoItem item) {
		if (items.remove(item)) {
			refreshSlides();
		}
	}

	public void clearItems() {
		items.clear();
		refreshSlides();
	}

	public PhotoItem getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public List<PhotoItem> getItems() {
		return items;
	}

	/**
	 * Shows the current items from the first one, and starts the autoplay.
	 */
	public void refreshSlides() {
		pager.setAdapter(new SlideAdapter());
		if (items.size() > 1) {
			pager.setCurrentItem(items.size() * 1000, false);
		}
		indicatorBar.removeAllViews();
		if (StringUtils.isNotEmpty(indicatorBackground)) {
			indicatorBar.setBackgroundColor(ViewStyler.parseColor(indicatorBackground));
		}
		if ("left".equalsIgnoreCase(indicatorPosition)) {
			indicatorBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if ("right".equalsIgnoreCase(indicatorPosition)) {
			indicatorBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			indicatorBar.setGravity(Gravity.CENTER);
		}
		int size = DisplayUtils.dipToPx(context, 7);
		for (int i = 0; i < items.size(); i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			indicatorBar.addView(dot, lp);
		}
		indicatorBar.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
		showIndicator(pager.getCurrentItem());
		restartAutoScroll();
	}

	void restartAutoScroll() {
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (config.autoPlay && items.size() > 1) {
			handler.sendEmptyMessage(1);
		}
	}

	void showIndicator(int position) {
		if (items.isEmpty()) {
			return;
		}
		int current = position % items.size();
		String[] icons = StringUtils.isEmpty(indicatorIcon) ? new String[0] : indicatorIcon.split(",");
		for (int i = 0; i < indicatorBar.getChildCount(); i++) {
			ImageView dot = (ImageView) indicatorBar.getChildAt(i);
			boolean selected = i == current;
			Drawable drawable = null;
			if (icons.length > 0) {
				String name = selected && icons.length > 1 ? icons[1] : icons[0];
				drawable = DisplayUtils.loadDrawable(page, name.trim());
			}
			if (drawable == null) {
				ShapeDrawable circle = new ShapeDrawable(new OvalShape());
				circle.getPaint().setColor(selected ? Color.WHITE : Color.GRAY);
				drawable = circle;
			}
			dot.setImageDrawable(drawable);
		}
	}

	public boolean isScalable() {
		return scalable;
	}

	public void setScalable(String scalable) {
		this.scalable = "true".equalsIgnoreCase(scalable);
	}

	public boolean isFillWidth() {
		return fillWidth;
	}

	public void setFillWidth(String fillWidth) {
		this.fillWidth = "true".equalsIgnoreCase(fillWidth);
	}

	public boolean isAutoplay() {
		return config.autoPlay;
	}

	public void setAutoplay(String autoplay) {
		config.autoPlay = "true".equalsIgnoreCase(autoplay);
		restartAutoScroll();
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Anything but a positive number leaves the period unchanged.
	 */
	public void setPeriod(String period) {
		if (StringUtils.isNumeric(period) && Integer.parseInt(period) > 0) {
			this.period = Integer.parseInt(period);
			interval = this.period < 100 ? this.period * 1000L : this.period;
		}
	}

	public String getIndicatorIcon() {
		return indicatorIcon;
	}

	/**
	 * Image names for the dots, "normal,current".
	 */
	public void setIndicatorIcon(String indicatorIcon) {
		this.indicatorIcon = indicatorIcon;
	}

	public String getIndicatorPosition() {
		return indicatorPosition;
	}

	/**
	 * "left", "right", or centred.
	 */
	public void setIndicatorPosition(String indicatorPosition) {
		this.indicatorPosition = indicatorPosition;
	}

	public String getIndicatorBackground() {
		return indicatorBackground;
	}

	public void setIndicatorBackground(String indicatorBackground) {
		this.indicatorBackground = indicatorBackground;
	}

	/**
	 * One page per item; with more than one item the positions repeat the items round.
	 */
	private class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return items.size() > 1 ? Integer.MAX_VALUE : items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final PhotoItem item = items.get(position % items.size());
			FrameLayout slide = new FrameLayout(context);
			ImageView image = scalable ? new PhotoView(context) : new ImageView(context);
			if (!scalable) {
				image.setScaleType(fillWidth ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
			}
			slide.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			if (StringUtils.isNotEmpty(item.getUrl()) && AppUi.imageLoader != null) {
				AppUi.imageLoader.display(image, item.getUrl());
			}
			if (StringUtils.isNotEmpty(item.getLabel())) {
				TextView caption = new TextView(context);
				caption.setText(item.getLabel());
				caption.setTextColor(Color.WHITE);
				caption.setBackgroundColor(0x66000000);
				int padding = DisplayUtils.dipToPx(context, 6);
				caption.setPadding(padding, padding, padding, padding * 3);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.BOTTOM;
				slide.addView(caption, lp);
			}
			if (StringUtils.isNotEmpty(item.getAlternateText())) {
				image.setOnClickListener(new SlideClickListener(DetailsPanel.this, item));
			}
			container.addView(slide);
			return slide;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
