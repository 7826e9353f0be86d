/*
 * Refreshes the week view once, just before the schedule layout's first draw, then unregisters
 * itself so later draws skip it; returning true lets that draw go ahead.
 */
package cn.brinelin.msm.ui;

import android.view.ViewTreeObserver;

class SchedulePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ScheduleWidget calendar;

    SchedulePreDrawListener(ScheduleWidget calendarWidget) {
        calendar = calendarWidget;
    }

    public boolean onPreDraw() {
        calendar.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        calendar.weekView.refreshScheduleView();
        return true;
    }
}
