package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The horizontal rule widget (script object Hr, tag {@code <hr>}): a full-width line one pixel
 * high; its style may change colour, height and margins.
 */
public class HrBase extends ViewComponent {

	@Override
	protected View createView() {
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#2D3033"));
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return line;
	}

	@Override
	protected void applyTextStyles(StyleAttributes style) {
	}
}
