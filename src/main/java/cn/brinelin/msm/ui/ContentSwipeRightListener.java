package cn.brinelin.msm.ui;

import action.ErrorLogger;
import cn.brinelin.msm.view.ContentScrollLinealayoutLayout;

/**
 * Forwards a right swipe on the content layout to the script handler as "onswiperight".
 */
class ContentSwipeRightListener implements ContentScrollLinealayoutLayout.SwipeRightListener {
    final RefreshScrollComponent outerThis;

    ContentSwipeRightListener(RefreshScrollComponent refreshscrollcomponent, String s) {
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
