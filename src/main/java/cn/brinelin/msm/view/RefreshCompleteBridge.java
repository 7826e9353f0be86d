/*
 * Ends a pull-to-refresh as soon as it starts by calling onRefreshComplete from the refresh
 * callback.
 */
package cn.brinelin.msm.view;

class RefreshCompleteBridge implements PullScrollViewToRefreshBase.RefreshListener {
final PullToRefreshScrollView refreshView;
RefreshCompleteBridge(PullToRefreshScrollView refreshView) {
	this.refreshView = refreshView;
}

	@Override
	public void onRefresh() {
		refreshView.onRefreshComplete();
	}

}
