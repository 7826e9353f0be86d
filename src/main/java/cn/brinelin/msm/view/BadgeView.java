package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.StringUtils;

/**
 * Small rounded label (a count or a dot) drawn over the top right corner of another view.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setTextSize(11);
		int padding = dipToPx(5);
		setPadding(padding, 0, padding, 0);
		setBackground(9, Color.parseColor("#d3321b"));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(lp);
	}

	/**
	 * Margins in dp from the corner of the target.
	 */
	public void setBadgeMargin(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(dipToPx(left), dipToPx(top), dipToPx(right), dipToPx(bottom));
		setLayoutParams(lp);
	}

	/**
	 * Shows the text as the badge; an empty text hides it.
	 */
	public void setBadgeText(String text) {
		if (StringUtils.isEmpty(text)) {
			setVisibility(View.GONE);
		} else {
			setText(text);
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the badge with the colour, its corners rounded by the radius in dp.
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		float radius = dipToPx(dipRadius);
		float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(badgeColor);
		setBackgroundDrawable(background);
	}

	/**
	 * Puts the badge over the target. A target inside a FrameLayout shares it; any other target is
	 * wrapped, in place, in a new FrameLayout that takes over its layout params. Returns the frame
	 * holding target and badge, or null when the target has no parent.
	 */
	public FrameLayout setTargetView(View target) {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return null;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return (FrameLayout) parent;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout wrapper = new FrameLayout(getContext());
		parent.addView(wrapper, index, params);
		wrapper.addView(target);
		wrapper.addView(this);
		return wrapper;
	}

	private int dipToPx(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
