/*
 * Shows a confirm button at the end of a horizontal strip of item views, with an optional badge on
 * the button. createView inflates the layout and must run before any setter, since it assigns
 * okButton, scrollLayout and the badge. addItem inserts each item view into the strip, sets
 * needsScroll and registers a ScrollOnPreDrawListener. On the next draw that listener calls
 * scrollTo, which posts a ScrollRunnable that scrolls the strip toward its end. Clicks go to
 * ConfirmClickListener, which runs the stored handler, and style attributes set the button's text
 * size, text color and size.
 */
package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.BadgeView;
import cn.fingersoft.imag.czyyhbs.R;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ConfirmButton extends ViewComponent {
	/**
	 * Items in the order they were added; removeItem and clearItems keep this list in step with
	 * the views in scrollLayout.
	 */
	protected List<UiComponent> items = new ArrayList<UiComponent>();
	private Button okButton;
	private String text;
	private String backgroundColor;
	LinearLayout scrollLayout;
	/**
	 * Set by addItem and cleared by ScrollOnPreDrawListener, so only the first draw after an
	 * addition triggers a scroll.
	 */
	Boolean needsScroll;
	HorizontalScrollView horizontalScroll;
	private BadgeView badge;
	private String badgeText;

	/**
	 * Frame returned when the badge attaches to okButton; setBadgeText widens it so the button and
	 * the badge both fit.
	 */
	private FrameLayout badgeWrapper;

	ImageView dotImage;

	/**
	 * Takes one or two comma-separated colors: the first for the normal state, the second for
	 * pressed or checked. With "#ffffff,#dddddd" the button shows the first color normally and the
	 * second while pressed. With one color the pressed drawable is a ColorDrawable with no color
	 * set. A color that fails to parse is logged, and its drawable keeps its default.
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
		try {
			if (StringUtils.isNotBlank(backgroundColor)) {
				StringTokenizer st = new StringTokenizer(backgroundColor, ",");
				int tk_count = st.countTokens();
				String t1 = null;
				ColorDrawable normalDrawable = null;
				ColorDrawable selectedDrawable = new ColorDrawable();
				if (st.hasMoreTokens()) {
					t1 = st.nextToken();
				}
				try {
					normalDrawable = new ColorDrawable(ViewStyler.parseColor(t1));
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				if (tk_count >= 2) {
					String t2 = null;
					if (st.hasMoreTokens()) {
						t2 = st.nextToken();
					}
					try {
						selectedDrawable = new ColorDrawable(ViewStyler.parseColor(t2));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A StateListDrawable uses the first entry whose states match, so pressed is
				// listed before enabled and wins while the button is held down.
				StateListDrawable d = new StateListDrawable();
				d.addState(new int[] { android.R.attr.state_pressed }, selectedDrawable);
				d.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
				d.addState(new int[] { android.R.attr.state_empty }, normalDrawable);
				d.setState(new int[] { android.R.attr.state_enabled });
				d.addState(new int[] { -android.R.attr.checked }, normalDrawable);
				d.addState(new int[] { android.R.attr.checked }, selectedDrawable);
				// View.setBackground exists only from API 16; older releases need the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					okButton.setBackground(d);
				}
				else {
					okButton.setBackgroundDrawable(d);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attributes) {
		applyTitleSize(attributes);
		applyTint(attributes);
		applySize(attributes);
	}

	private void applyTitleSize(StyleAttributes attributes) {
		String titlesize = attributes.get("confirm-titlesize");
		if (StringUtils.isNotBlank(titlesize)) {
			try {
				// TextView.setTextSize(float) reads the value as scaled pixels; a non-numeric
				// value is logged and the size stays unchanged.
				float fontsize = Float.parseFloat(titlesize);
				okButton.setTextSize(fontsize);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void applyTint(StyleAttributes attributes) {
		String tintColor = attributes.get("tint-color");
		if (StringUtils.isNotBlank(tintColor)) {
			okButton.setTextColor(ViewStyler.parseColor(tintColor));
		}
	}

	/**
	 * Width and height are applied separately. Each builds new centered FrameLayout params that
	 * copy the other dimension from the current params, so setting the height after the width
	 * keeps the new width. okButton must already have layout params, which inflation gives it.
	 */
	private void applySize(StyleAttributes attributes) {
		String confirmWidth = attributes.get("confirm-width");
		String confirmHeight = attributes.get("confirm-height");
		if (StringUtils.isNotEmpty(confirmWidth)) {
			try {
				// 如果不是整数，此处会抛出NumberFormatException
				int w = ViewStyler.parseWidth(context, confirmWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(w, okButton.getLayoutParams().height, Gravity.CENTER);
				okButton.setLayoutParams(lp);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		if (StringUtils.isNotEmpty(confirmHeight)) {
			try {
				// 如果不是整数，此处会抛出NumberFormatException
				int h = ViewStyler.parseHeight(context, confirmHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(okButton.getLayoutParams().width, h, Gravity.CENTER);
				okButton.setLayoutParams(lp);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	// 内容过多自动滚动
	void scrollTo(int addWidth) {
		final int i = addWidth;
		// Posting to a Handler on the calling thread defers the scroll until the current message
		// has finished, instead of scrolling inside the pre-draw pass.
		new Handler().post(new ScrollRunnable(this, i));
	}

	@Override
	protected View createView() {
		View scrollView = LayoutInflater.from(context).inflate(R.layout.multiple_scrollview, null);
		scrollLayout = (LinearLayout) scrollView.findViewById(R.id.scrollLayout);
		horizontalScroll = (HorizontalScrollView) scrollView.findViewById(R.id.horizontalScrollView);
		okButton = (Button) scrollView.findViewById(R.id.okBtn);
		dotImage = (ImageView) scrollView.findViewById(R.id.dotImg);
		okButton.setOnClickListener(new ConfirmClickListener(this));
		badge = new BadgeView(context);
		// INVISIBLE rather than GONE, so the hidden badge keeps its place in the layout.
		badge.setVisibility(View.INVISIBLE);
		badge.setTextSize(11);

		badge.setBadgeMargin(0, DisplayUtils.dipToPx(context, 1), 0, 0);
		badgeWrapper = badge.setTargetView(okButton);
		return scrollView;
	}

	public void addItem(UiComponent item) {
		items.add(item);
		// With three children already present, layoutCount - 1 is 2, so the new view becomes the
		// third child and the former last child moves to index 3.
		final int layoutCount = scrollLayout.getChildCount();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// 插入到最后一个子视图之前
		scrollLayout.addView(item.getView(), layoutCount - 1, lp);
		needsScroll = true;
		// The pre-draw listener checks needsScroll on each draw and scrolls only while it is set.
		ViewTreeObserver vto = okButton.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnPreDrawListener(new ScrollOnPreDrawListener(this));
		}
	}

	public void removeItem(UiComponent item) {
		// The item is removed from the page as well as from this strip, not only detached from
		// view.
		page.removeWidget(item);
		items.remove(item);
		scrollLayout.removeView(item.getView());
	}

	public void clearItems() {
		// Iterator.remove drops each entry during the walk; removing through the list itself would
		// throw a ConcurrentModificationException.
		Iterator<UiComponent> i = items.iterator();
		UiComponent item;
		while (i.hasNext()) {
			item = i.next();
			page.removeWidget(item);
			scrollLayout.removeView(item.getView());
			i.remove();
		}
	}

	public void setText(String text) {
		this.text = text;
		// A null text is stored, but the button keeps its current label.
		if (text != null) {
			this.okButton.setText(text);
		}
	}

	public String getText() {
		return text;
	}

	@Override
	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public String getBadgeText() {
		return badgeText;
	}

	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
		if (StringUtils.isNotEmpty(badgeText)) {
			// "dot" shows an empty, fixed 9dp badge instead of a text badge.
			if ("dot".equals(badgeText)) {
				badge.setText("");
				badge.setBackground(11, Color.parseColor("#d3321b"));
				badge.setLayoutParams(
						new FrameLayout.LayoutParams(DisplayUtils.dipToPx(context, 9), DisplayUtils.dipToPx(context, 9)));
			}
			else {
				badge.setText(badgeText);
			}
			// UNSPECIFIED specs measure both views at their natural size, so the wrapper width is
			// the button's plus the badge's: a 120px button and a 24px badge give 144px.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			okButton.measure(w, h);
			badge.measure(w, h);
			int btnWidth = okButton.getMeasuredWidth();
			int badgeWidth = badge.getMeasuredWidth();
			int totalLayoutWidth = btnWidth + badgeWidth;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(totalLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			badgeWrapper.setLayoutParams(lp);
			badge.setVisibility(View.VISIBLE);
		}
		else {
			// Null or empty text hides the badge but leaves the wrapper at its last width.
			badge.setVisibility(View.INVISIBLE);
		}
	}
}
