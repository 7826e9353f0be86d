package cn.brinelin.msm.ui;

import action.ErrorLogger;
import cn.brinelin.msm.view.ContentScrollLinealayoutLayout;

/**
 * Forwards a left swipe on the content layout to the script handler as "onswipeleft".
 */
class ContentSwipeLeftListener implements ContentScrollLinealayoutLayout.SwipeLeftListener {
    final RefreshScrollComponent outerThis;

    ContentSwipeLeftListener(RefreshScrollComponent refreshscrollcomponent, String s) {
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
