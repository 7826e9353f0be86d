/*
 * Handles a tap on an all-day event view by running the event's click-handler script with its
 * CalendarEventWidget as scope. These are the same steps as ScheduleWidget.handleEventClick,
 * without the grouped-event toast.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

class EventClickListener implements View.OnClickListener {
    final ScheduleWidget calendar;
    final CalendarEvent event;

    EventClickListener(ScheduleWidget calendarWidget, CalendarEvent calendarEvent) {
        calendar = calendarWidget;
        event = calendarEvent;
    }

    public void onClick(View view) {
    	String clickHandler = this.event.getClickHandler();
        CalendarEventWidget birthWidget = this.event.getWidget();
        // Nothing runs unless both the handler text and the owning widget are present.
        if (StringUtils.isNotEmpty(clickHandler) && birthWidget != null) {
            try {
                this.calendar.jsContext.evaluateString(birthWidget, clickHandler, "onclick", 0, null);
            }
            catch (Exception e) {
                ErrorDialogs.showJsError(this.calendar.page, e);
            }
        }
    }
}
