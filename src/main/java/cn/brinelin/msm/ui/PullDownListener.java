package cn.brinelin.msm.ui;

import action.ErrorLogger;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

/**
 * Fires the script handler's "ondragdown" event when the scroll view is pulled down to refresh.
 */
class PullDownListener implements PullScrollViewToRefreshBase.RefreshListener {
    final RefreshScrollComponent outerThis;

    PullDownListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onRefresh() {
        try {
            outerThis.scriptBridge.fireEvent(outerThis, handlerId, "ondragdown", 0, null);
        } catch (Exception e) {
            ErrorLogger.log(outerThis.page, e);
        }
    }

    final String handlerId;
}
