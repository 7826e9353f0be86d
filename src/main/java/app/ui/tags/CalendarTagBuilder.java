/*
 * Builds a calendar widget and applies the shared attributes. It then maps the value attribute to
 * the widget's tag, three handler attributes to callbacks, width to the scale and date to the
 * default date.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsCalendar;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.CalendarWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

public class CalendarTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        CalendarWidget calendar = (CalendarWidget) WidgetUtil.createWidget(
                app, "Calendar", JsCalendar.class
        );

        applyCommonAttributes(calendar, parent, xml);

        // The value attribute is stored through setTag instead of a value setter.
        calendar.setTag(xml.getAttribute("value"));

        calendar.setOnSelectCallback(xml.getAttribute("onselect"));
        calendar.setOnLongClickCallback(xml.getAttribute("onlongclick"));
        calendar.setOnMonthChangeCallback(xml.getAttribute("onmonthchange"));

        // The width attribute feeds setScale, not a width setter.
        calendar.setScale(xml.getAttribute("width"));
        calendar.setDefaultDate(xml.getAttribute("date"));

        return calendar;
    }
}
