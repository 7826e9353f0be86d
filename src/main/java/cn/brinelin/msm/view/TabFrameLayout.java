package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a tab icon that also holds the tab's badge. In dot mode the badge is a small dot
 * kept at the top right corner of the icon.
 */
public class TabFrameLayout extends FrameLayout {

	public TabFrameLayout(Context context) {
		super(context);
	}

	public TabFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDot(boolean dot) {
		if (dot) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof BadgeView) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
					lp.gravity = Gravity.TOP | Gravity.RIGHT;
					child.setLayoutParams(lp);
				}
			}
		}
	}
}
