/*
 * Builds a TimePickerView for <input type="time"> from the value or the element text, the shared
 * attributes, and the format, placeholder, readonly and disabled options.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputTime;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TimePickerView;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="time">
 *
 * type=time
 * 获取：<TimePickerView> 类型
 */
public class TimeInputParser extends BaseWidgetParser {
    @Override
    public UiComponent build(final AppUi ui, ChildListener parent, XmlElement element)
            throws Exception {
        String value = null;
        TimePickerView itemWidget = (TimePickerView) WidgetUtil.createWidget(ui, "InputTime",
                JsInputTime.class);
        value = element.getAttribute("value");
        if (StringUtils.isBlank(value)) {
            // Element text is the fallback only when StringUtils.isBlank is true for the value
            // attribute.
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget, parent, element);
        itemWidget.restoreValue(element.getAttribute("remember"));
        // format is passed to setTimeFormat as a raw string, after restoreValue and before
        // placeholder, readonly and disabled.
        itemWidget.setTimeFormat(element.getAttribute("format"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));

        return itemWidget;
    }
}
