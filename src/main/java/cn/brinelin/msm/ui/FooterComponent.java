package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The bar at the bottom of a content area (tag {@code <bottom>}): a full-width strip holding its
 * child widgets, centred.
 */
public class FooterComponent extends FormLayoutWidget {

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		contentLayout.setGravity(Gravity.CENTER);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void applyExtraProperties(StyleAttributes config) {
	}
}
