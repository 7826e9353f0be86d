package cn.brinelin.msm.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of radio buttons drawn as one segmented bar: the checked segment is filled with the tint
 * colour, the others are outlined with it, and the outer corners are rounded.
 */
public class SegmentedGroup extends RadioGroup {

	private int tintColor = 0xFF33B5E5;

	public SegmentedGroup(Context context) {
		super(context);
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		updateBackground();
	}

	/**
	 * Restyles every segment; needed after segments are added or removed.
	 */
	public void updateBackground() {
		int count = getChildCount();
		float radius = 5 * getResources().getDisplayMetrics().density;
		int stroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			RadioButton button = (RadioButton) child;
			float left = i == 0 ? radius : 0;
			float right = i == count - 1 ? radius : 0;
			float[] radii = new float[] { left, left, right, right, right, right, left, left };

			GradientDrawable checked = new GradientDrawable();
			checked.setColor(tintColor);
			checked.setStroke(stroke, tintColor);
			checked.setCornerRadii(radii);
			GradientDrawable unchecked = new GradientDrawable();
			unchecked.setColor(Color.WHITE);
			unchecked.setStroke(stroke, tintColor);
			unchecked.setCornerRadii(radii);

			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, checked);
			background.addState(new int[0], unchecked);
			button.setBackgroundDrawable(background);
			button.setButtonDrawable(new StateListDrawable());
			button.setGravity(Gravity.CENTER);
			button.setTextColor(new ColorStateList(
					new int[][] { new int[] { android.R.attr.state_checked }, new int[0] },
					new int[] { Color.WHITE, tintColor }));
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			button.setLayoutParams(lp);
		}
	}
}
