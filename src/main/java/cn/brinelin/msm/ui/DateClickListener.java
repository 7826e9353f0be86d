/*
 * Runs the ScheduleWidget's dateClickTag script, which setRightTag stores, when the title text is
 * tapped, with the widget as scope. An empty tag makes the tap do nothing, and script errors go to
 * the page's error dialog.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

class DateClickListener implements View.OnClickListener {
    final ScheduleWidget calendar;

    DateClickListener(ScheduleWidget calendarWidget) {
        calendar = calendarWidget;
    }

    public void onClick(View view) {
        if (StringUtils.isNotEmpty(calendar.dateClickTag)) {
            try {
                calendar.jsContext.evaluateString(calendar, calendar.dateClickTag, "onDateClick", 0, null);
            }
            catch (Exception e) {
                ErrorDialogs.showJsError(calendar.page, e);
            }
        }
    }
}
