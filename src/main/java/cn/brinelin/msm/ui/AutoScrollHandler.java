package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the pager's auto scroll through message codes: 0 advances a page, 1 starts the cycle, 2
 * checks a reported page index.
 */
class AutoScrollHandler extends Handler {

    final DetailsPanel owner;

    AutoScrollHandler(DetailsPanel panel) {
        owner = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // advance to the next page once the interval has elapsed
            long now = System.currentTimeMillis();
            // An early message does nothing and schedules nothing, so there are never two pages
            // advanced within one interval.
            if (now - owner.lastScrollTime >= owner.interval) {
                owner.lastScrollTime = now;
                owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1, true);
                // Only reschedules while autoPlay is on and not paused. Pausing ends the chain
                // after the current step.
                if (owner.config.autoPlay && !owner.config.paused)
                    sendEmptyMessageDelayed(0, owner.interval);
            }
            break;

        case 1:
            // (re)start auto scrolling
            if (owner.config.autoPlay && !owner.config.paused)
                sendEmptyMessageDelayed(0, owner.interval);
            break;

        case 2:
            // scroll right away if the reported page is still the current one
            if (Integer.parseInt(msg.obj.toString()) == owner.pager.getCurrentItem())
                sendEmptyMessage(0);
            break;

        default:
            break;
        }
    }
}
