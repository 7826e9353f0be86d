/*
 * Scrolls the owning component's scroll view fully to the bottom when run, typically after posting
 * to the UI thread.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final RefreshScrollComponent outerThis;

    ScrollDownRunnable(RefreshScrollComponent refreshscrollcomponent) {
        outerThis = refreshscrollcomponent;
    }

    @Override
    public void run() {
        outerThis.getScrollView().fullScroll(View.FOCUS_DOWN);
    }
}
