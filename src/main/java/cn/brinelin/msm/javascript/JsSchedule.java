/*
 * Scripts build a "Schedule" by adding ScheduleItem widgets and clearing them. Each change updates
 * the inherited event lists and then asks weekView to redraw. The date is stored as text through
 * setDate, and the constructor ignores its properties argument.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ScheduleWidget;
import cn.brinelin.msm.ui.CalendarEventWidget;
import cn.brinelin.msm.view.CalendarEventView;

public class JsSchedule extends ScheduleWidget {
    @Override
    public String getClassName() {
        return "Schedule";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
    }

    public void jsFunction_add(CalendarEventWidget calendarEvent){
        // All-day events and timed events go to separate lists. calendarEvent must not be null.
        if (calendarEvent.isAllDay()) {
            allDayEvents.add(calendarEvent.getEvent());
        } else {
            todayEvents.add(calendarEvent.getEvent());
        }
        weekView.refreshScheduleView();
    }

    public void jsFunction_clear(){
        allDayEvents.clear();
        // Event views are detached from headerContainer before the redraw.
        for (CalendarEventView calendarEventView:eventViews){
            headerContainer.removeView(calendarEventView);
        }
        todayEvents.clear();
        weekView.refreshScheduleView();
    }

    public String jsGet_date() {
        return getDate();
    }

    public void jsSet_date(Object date) {
        setDate(String.valueOf(date));
    }

}
