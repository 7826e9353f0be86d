package cn.brinelin.msm.ui;

import action.ErrorLogger;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

/**
 * Forwards a left swipe on the pull-to-refresh view to the script handler as "onswipeleft".
 */
class PullSwipeLeftListener implements PullScrollViewToRefreshBase.SwipeLeftListener {
    final RefreshScrollComponent outerThis;

    PullSwipeLeftListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onSwipeLeft() {
        try {
            outerThis.scriptBridge.fireEvent(outerThis, handlerId, "onswipeleft", 0, null);
        } catch (Exception e) {
            ErrorLogger.log(outerThis.page, e);
        }
    }

    final String handlerId;
}
