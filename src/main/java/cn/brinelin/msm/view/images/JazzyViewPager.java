package cn.brinelin.msm.view.images;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * View pager that remembers which page object sits at which position.
 */
public class JazzyViewPager extends ViewPager {

	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}
}
