/*
 * Forwards a left swipe on the content layout to a script handler bound to the owning scroll
 * component.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.ContentScrollLinealayoutLayout;

class ContentSwipeLeftListener implements ContentScrollLinealayoutLayout.SwipeLeftListener {
    final RefreshScrollComponent outerThis;

    ContentSwipeLeftListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onSwipeLeft() {
        try {
            // Runs the stored script text with the component as scope, labelled "onswipeleft" in
            // script error reports; an exception is shown in a dialog on the page instead of
            // reaching the gesture code.
            outerThis.jsContext.evaluateString(outerThis, handlerId, "onswipeleft", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(outerThis.page, e);
        }
    }

    final String handlerId;
}
