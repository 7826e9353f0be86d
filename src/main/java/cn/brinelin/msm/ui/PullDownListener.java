/*
 * Forwards a pull-down refresh gesture on the scroll view to a script handler bound to the owning
 * scroll component.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.view.PullScrollViewToRefreshBase;

class PullDownListener implements PullScrollViewToRefreshBase.RefreshListener {
    final RefreshScrollComponent outerThis;

    PullDownListener(RefreshScrollComponent refreshscrollcomponent, String s) {
        outerThis = refreshscrollcomponent;
        handlerId = s;
    }

    @Override
    public void onRefresh() {
        try {
            // Runs the stored script text with the component as scope, labelled "ondragdown"; an
            // exception is shown in a dialog on the page.
            outerThis.jsContext.evaluateString(outerThis, handlerId, "ondragdown", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(outerThis.page, e);
        }
    }

    final String handlerId;
}
