/*
 * Forwards a left swipe on the pull-to-refresh scroll view to a script handler bound to the owning
 * scroll component.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

class PullSwipeLeftListener implements PullScrollViewToRefreshBase.SwipeLeftListener {
    final RefreshScrollComponent outerThis;

    PullSwipeLeftListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onSwipeLeft() {
        try {
            // Runs the stored script text with the component as scope, labelled "onswipeleft"; an
            // exception is shown in a dialog on the page instead of reaching the gesture code.
            outerThis.jsContext.evaluateString(outerThis, handlerId, "onswipeleft", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(outerThis.page, e);
        }
    }

    final String handlerId;
}
