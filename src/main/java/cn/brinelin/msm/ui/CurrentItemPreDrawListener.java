/*
 * Before each draw, posts a what=2 message carrying the pager's current page to the handler, so it
 * can compare pages later; returning true lets drawing proceed.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

class CurrentItemPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener {

    final DetailsPanel owner;
    final Handler handler;

    CurrentItemPreDrawListener(DetailsPanel panel, Handler h) {
        owner = panel;
        handler = h;
    }

    @Override
    public boolean onPreDraw() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = owner.pager.getCurrentItem();
        handler.sendMessage(msg);
        return true;
    }
}
