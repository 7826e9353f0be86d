/*
 * Supplies a ScrollView as the pull-to-refresh content and tells the base class when that view
 * sits at its top or its bottom. It also stores a script context, a UI object and a tag for a
 * scroll-to-bottom callback.
 */
package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import cn.brinelin.msm.ui.AppUi;

public class PullToRefreshScrollView extends PullScrollViewToRefreshBase {

	float xDistance;
	float yDistance;
	float lastX;
	float lastY;
	String scrollBottomCallback;
	org.mozilla.javascript.Context scriptRunner;
	AppUi jsContext;
	boolean atBottom = false;
	private View innerView;
	private final PullScrollViewToRefreshBase.RefreshListener scrollListener = new RefreshCompleteBridge(this);

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs during the base constructor, before this class's field initializers, so it must not
	 * read them; the id and the touch listener are attached here.
	 */
	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		ScrollView sv = new InnerScrollView(this, context, attrs, context);

		sv.setId(291);
		sv.setOnTouchListener(new ScrollEndTouchListener(this));

		return sv;
	}

	@Override
	protected boolean isReadyForPullUp() {
		Log.d("text", "mScrollView.getHeight()=" + this.getHeight());
		// Ready only at scroll position 0, the very top of the scroll view.
		return ((ScrollView) refreshableView).getScrollY() == 0;
	}

	@Override
	protected boolean isAtBottom() {
		ScrollView view = (ScrollView) getRefreshableView();
		// Needs one child. Example: child 1500 px, view 600 px, scrolled 900 gives 900 + 600 -
		// 1500 = 0, the bottom.
		int delta = view.getScrollY() + view.getHeight() - view.getChildAt(0).getHeight();
		Log.d("text", "view.getScrollY()=" + view.getScrollY() + ",view.getChildAt(0).getHeight()"
				+ view.getChildAt(0).getHeight());
		return delta == 0;
	}

	public void setInner(View innerView) {
		this.innerView = innerView;

	}

	public View getInner() {
		return innerView;
	}

	/**
	 * Only stores the values; nothing runs here.
	 */
	public void setOnScrollBottom(org.mozilla.javascript.Context onScrollBottom, AppUi jsContext,
			String tag) {
		this.scrollBottomCallback = tag;
		this.scriptRunner = onScrollBottom;
		this.jsContext = jsContext;
	}

}
