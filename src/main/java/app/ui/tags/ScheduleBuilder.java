/*
 * Builds a schedule widget with one calendar event per item child, each added to the schedule as
 * soon as it is built. The schedule reads date, onclick and ondateclick. Each event reads
 * startTime, endTime, onClick, title, content and isAllDay, with attribute names matched exactly.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSchedule;
import cn.brinelin.msm.javascript.JsScheduleItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.CalendarEventWidget;
import cn.brinelin.msm.ui.ScheduleWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class ScheduleBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        ScheduleWidget schedule = (ScheduleWidget) WidgetUtil.createWidget(parent, "Schedule", JsSchedule.class);
        applyCommonAttributes(schedule, pageRoot, config);

        ((ScheduleWidget)schedule).setDate(config.getAttribute("date"));
        ((ScheduleWidget)schedule).setLeftTag(config.getAttribute("onclick"));
        ((ScheduleWidget)schedule).setRightTag(config.getAttribute("ondateclick"));

        // Children with tags other than item are ignored.
        List ms = config.getChildren();

        for(int i=0; i<ms.size(); i++) {
            XmlElement model = (XmlElement) ms.get(i);
            if("item".equals(model.getTagName()))
            {
                addScheduleItem(parent,schedule,model);
            }
        }
        return schedule;
    }

    private void addScheduleItem(AppUi parent,ScheduleWidget schedule,XmlElement config){
        CalendarEventWidget item = (CalendarEventWidget) WidgetUtil.createWidget(parent,"ScheduleItem",JsScheduleItem.class);
        // The schedule, not pageRoot, is passed as the listener for the event's common attributes.
        applyCommonAttributes(item, schedule, config);

        ((CalendarEventWidget)item).setStartTime(config.getAttribute("startTime"));
        ((CalendarEventWidget)item).setEndTime(config.getAttribute("endTime"));
        ((CalendarEventWidget)item).setRecurrence(config.getAttribute("onClick"));
        ((CalendarEventWidget)item).setTitle(config.getAttribute("title"));
        ((CalendarEventWidget)item).setLocation(config.getAttribute("content"));
        ((CalendarEventWidget)item).setAllDay(config.getAttribute("isAllDay"));

        schedule.addEvent(item);
    }
}
