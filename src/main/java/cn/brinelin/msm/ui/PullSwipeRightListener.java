package cn.brinelin.msm.ui;

import action.ErrorLogger;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

/**
 * Forwards a right swipe on the pull-to-refresh view to the script handler as "onswiperight".
 */
class PullSwipeRightListener implements PullScrollViewToRefreshBase.SwipeRightListener {
    final RefreshScrollComponent outerThis;

    PullSwipeRightListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onSwipeRight() {
        try {
            outerThis.scriptBridge.fireEvent(outerThis, handlerId, "onswiperight", 0, null);
        } catch (Exception e) {
            ErrorLogger.log(outerThis.page, e);
        }
    }

    final String handlerId;
}
