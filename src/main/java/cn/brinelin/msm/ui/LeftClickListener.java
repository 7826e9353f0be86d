/*
 * Steps the schedule's selected date back one day when the left button is tapped and updates the
 * title and weekday labels. It then runs the dateTapTag script with the widget as scope. Nothing
 * happens when that tag is empty.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.DateFormatter;
import app.diagnostic.ErrorDialogs;
import util.StringUtils;

import java.util.Calendar;
import java.util.Date;

class LeftClickListener implements View.OnClickListener {
    final ScheduleWidget calendar;

    LeftClickListener(ScheduleWidget calendarWidget) {
        calendar = calendarWidget;
    }

    public void onClick(View view) {
        if (StringUtils.isNotEmpty(calendar.dateTapTag)) {
            try {
                Date date = DateFormatter.parse(calendar.selectedDate);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(date);
                // Calendar is lenient by default, so day 0 of the year rolls back to December 31
                // of the previous year.
                calendar2.set(Calendar.DAY_OF_YEAR, calendar2.get(Calendar.DAY_OF_YEAR) - 1);
                String date2 = DateFormatter.format(calendar2);
                String name = this.calendar.weekDayName(date2);
                this.calendar.titleText.setText(date2);
                this.calendar.weekText.setText(name);
                this.calendar.selectedDate = date2;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the date could not be parsed, since the date step has its own catch.
            try {
                this.calendar.jsContext.evaluateString(this.calendar, this.calendar.dateTapTag, "leftClick", 0, null);
            }
            catch (Exception e) {
                ErrorDialogs.showJsError(this.calendar.page, e);
            }
        }
    }
}
