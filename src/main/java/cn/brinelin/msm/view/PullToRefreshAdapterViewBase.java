package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import cn.brinelin.msm.ui.ViewCallback;

/**
 * Pull-to-refresh frame around a list: it may be pulled down when the first row is fully shown
 * and pulled up when the last row is.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase<View> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hands the empty view to the list itself when it can take one.
	 */
	public void setEmptyView(View emptyView) {
		if (refreshableView instanceof ViewCallback) {
			((ViewCallback) refreshableView).apply(emptyView);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		AbsListView list = (AbsListView) refreshableView;
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		AbsListView list = (AbsListView) refreshableView;
		int count = list.getCount();
		if (count == 0 || list.getChildCount() == 0) {
			return true;
		}
		if (list.getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
