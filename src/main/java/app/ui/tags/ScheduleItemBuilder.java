/*
 * Builds one calendar event widget on its own and returns it without attaching it to a schedule.
 * The attribute mapping matches ScheduleBuilder's per-item step, but common attributes use the
 * given pageRoot as listener instead of a schedule.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsScheduleItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.CalendarEventWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class ScheduleItemBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        CalendarEventWidget item = (CalendarEventWidget) WidgetUtil.createWidget(parent,"ScheduleItem",JsScheduleItem.class);
        applyCommonAttributes(item, pageRoot, config);

        ((CalendarEventWidget)item).setStartTime(config.getAttribute("startTime"));
        ((CalendarEventWidget)item).setEndTime(config.getAttribute("endTime"));
        ((CalendarEventWidget)item).setRecurrence(config.getAttribute("onClick"));
        ((CalendarEventWidget)item).setTitle(config.getAttribute("title"));
        ((CalendarEventWidget)item).setLocation(config.getAttribute("content"));
        ((CalendarEventWidget)item).setAllDay(config.getAttribute("isAllDay"));

        return item;
    }
}
