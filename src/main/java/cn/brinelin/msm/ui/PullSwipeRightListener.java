/*
 * Forwards a right swipe on the pull-to-refresh scroll view to a script handler bound to the
 * owning scroll component.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

class PullSwipeRightListener implements PullScrollViewToRefreshBase.SwipeRightListener {
    final RefreshScrollComponent outerThis;

    PullSwipeRightListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onSwipeRight() {
        try {
            // Runs the stored script text with the component as scope, labelled "onswiperight"; an
            // exception is shown in a dialog on the page instead of reaching the gesture code.
            outerThis.jsContext.evaluateString(outerThis, handlerId, "onswiperight", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(outerThis.page, e);
        }
    }

    final String handlerId;
}
