/*
 * Base layout for form-area widgets: it wraps a vertical contentLayout in a vertical outer
 * container and returns the container as its view. It applies style attributes to both, then
 * passes the same attributes to a subclass hook.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.ContentScrollLinealayoutLayout;
import app.diagnostic.ViewStyler;

public abstract class FormLayoutWidget extends BaseWidget {

	protected LinearLayout container;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		
		initLayout();
	}

	private void initLayout() {
		// Refresh-scroll components get a container of the scroll-aware layout class, and all
		// others get a plain LinearLayout.
		if (this instanceof RefreshScrollComponent) {
			container = new ContentScrollLinealayoutLayout(context);
		} else {
			container = new LinearLayout(context);
		}
		
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		// -2 is WRAP_CONTENT on both axes. The inner layout below is added with -1 (MATCH_PARENT),
		// so it fills the container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		container.setLayoutParams(params);

		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		container.addView(contentLayout, new LinearLayout.LayoutParams(-1, -1));
	}

	public LinearLayout getContainer() {
		return container;
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	protected void applyStyles(StyleAttributes config) {

		ViewStyler.applyLayoutStyle(container, config);
		
		ViewStyler.applyViewStyle(contentLayout, config);
		ViewStyler.applyLayoutStyle(contentLayout, config);
		ViewStyler.applyAlignment(contentLayout, config);
		ViewStyler.applyAlignment(contentLayout, config);

		applyExtraProperties(config);
	}

	protected abstract void applyExtraProperties(StyleAttributes config);

}
