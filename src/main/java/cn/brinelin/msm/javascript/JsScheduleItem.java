/*
 * Gives scripts read access to a calendar event as "ScheduleItem". Title, start time and end time
 * come from the base getters, and content is read from getLocation. The constructor ignores its
 * properties argument.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.CalendarEventWidget;

public class JsScheduleItem extends CalendarEventWidget {

    @Override
    public String getClassName() {
        return "ScheduleItem";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
    }

    public String jsGet_title() {
        return getTitle();
    }

    public String jsGet_content() {
        return getLocation();
    }

    public String jsGet_startTime() {
        return getStartTime();
    }

    public String jsGet_endTime() {
        return getEndTime();
    }

}
