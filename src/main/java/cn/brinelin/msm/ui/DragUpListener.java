/*
 * On a drag up, evaluates the stored handler script with the owner as scope, under the source name
 * ondragup, and reports any exception with the owner's page.
 */
package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

import app.diagnostic.ErrorDialogs;

class DragUpListener implements PullScrollViewToRefreshBase.OnDragUpListener {
	
	final String handler;
	final RefreshScrollComponent owner;
	
	DragUpListener(RefreshScrollComponent owner, String handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onDragUp() {
		try {
			owner.jsContext.evaluateString(owner, handler, "ondragup", 0, null);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.page, e);
		}
		// Sits outside the try, so the refresh view is reset even when the script throws.
		owner.refreshView.onRefreshComplete();
	}
}
