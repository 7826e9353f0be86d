/*
 * Scrolls the owning component's scroll view fully to the top when run, typically after posting to
 * the UI thread.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class ScrollUpRunnable implements Runnable {
    final RefreshScrollComponent outerThis;

    ScrollUpRunnable(RefreshScrollComponent refreshscrollcomponent) {
        outerThis = refreshscrollcomponent;
    }

    @Override
    public void run() {
        outerThis.getScrollView().fullScroll(View.FOCUS_UP);
    }
}
