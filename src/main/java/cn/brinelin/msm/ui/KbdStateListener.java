/*
 * Keyboard state listener for a RefreshScrollComponent: only state code -3 scrolls the owner to
 * the bottom, and every other code is ignored.
 */
package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

class KbdStateListener implements PullScrollViewToRefreshBase.OnKbdStateChangeListener {
	
	final RefreshScrollComponent owner;
	
	KbdStateListener(RefreshScrollComponent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onKbdStateChanged(int stateCode) {
		switch(stateCode) {
		case -3:
			owner.scrollToBottom();
			break;
		default:
			break;
		}
	}
}
