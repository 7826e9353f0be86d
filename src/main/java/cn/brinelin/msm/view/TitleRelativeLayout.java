package cn.brinelin.msm.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layout of a page title bar: left, centre and right boxes placed relative to each other.
 */
public class TitleRelativeLayout extends RelativeLayout {

	public TitleRelativeLayout(Context context) {
		super(context);
	}
}
