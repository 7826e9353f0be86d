/*
 * Thin vertical divider component: it creates a plain View that fills its parent's height, and
 * once constructed from script it sets a width of 1 and a fixed dark background through the style
 * system.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;

public class DividerView extends ViewComponent {

	private View divider;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		buildLayout();
	}

	private void buildLayout() {
		applyStyle();
	}

	@Override
	protected View createView() {
		divider = new View(context);

		this.divider.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		return divider;
	}

	@Override
	protected void applyTextStyles(StyleAttributes style) {
	}

	private void applyStyle() {
		this.setStyle("width", "1");
		this.setStyle("background", "#2D3033");
	}
}
