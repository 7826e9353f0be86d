package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.diagnostic.ViewStyler;

/**
 * The fixed header bar of a page, holding any child widgets one below the other.
 */
public class HeaderBase extends BaseWidget {

	private LinearLayout rootLayout;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout = rootLayout;
	}

	@Override
	public View getView() {
		return rootLayout;
	}

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyViewStyle(rootLayout, style);
		ViewStyler.applyAlignment(rootLayout, style);
	}
}
