/*
 * Turns an XML date-time input element into a date-time picker field, seeding its value from the
 * value attribute or the element text, then applying shared and picker attributes.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputDateTime;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.DateTimePickerField;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

public class InputDateTimeTagFactory extends BaseWidgetParser {
    public InputDateTimeTagFactory() {
    }

    @Override
    public UiComponent build(AppUi pageController, ChildListener childListener, xml.XmlElement xmlElement) throws Exception {
        DateTimePickerField dateTimePickerField = (DateTimePickerField) WidgetUtil
                .createWidget(pageController, "InputDateTime", JsInputDateTime.class);
        String value = xmlElement.getAttribute("value");
        // An empty value attribute, by StringUtils.isEmpty, falls back to the element's text.
        dateTimePickerField.setValueText(StringUtils.isEmpty(value) ? xmlElement.getText() : value);
        applyCommonAttributes(dateTimePickerField, childListener, xmlElement);
        // Here format goes to setPattern, where the date-only factory uses setDateFormat.
        dateTimePickerField.setPattern(xmlElement.getAttribute("format"));
        // remember comes after the initial text, as in the date-only factory.
        dateTimePickerField.restoreValue(xmlElement.getAttribute("remember"));
        dateTimePickerField.setHint2(xmlElement.getAttribute("placeholder"));
        dateTimePickerField.setReadOnly2(xmlElement.getAttribute("readonly"));
        dateTimePickerField.setDisabled(xmlElement.getAttribute("disabled"));
        return dateTimePickerField;
    }
}
