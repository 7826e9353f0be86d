/*
 * Turns an XML date-input element into a date picker field, taking its initial value from the
 * value attribute or the element text, then applying shared and date-specific attributes as raw
 * strings.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputDate;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.DatePickerField;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

public class InputDateTagFactory extends BaseWidgetParser {
    public InputDateTagFactory() {
    }

    @Override
    public UiComponent build(AppUi pageController, ChildListener childListener, xml.XmlElement xmlElement) throws Exception {
        DatePickerField datePickerField = (DatePickerField) WidgetUtil.createWidget(pageController, "InputDate",
                JsInputDate.class);
        String value = xmlElement.getAttribute("value");
        // When value is empty by StringUtils.isEmpty, the element's inner text becomes the initial
        // value instead.
        datePickerField.setValueText(StringUtils.isEmpty(value) ? xmlElement.getText() : value);
        applyCommonAttributes(datePickerField, childListener, xmlElement);
        // The selectmonth attribute feeds setYearMonthOnly, and selectyearmonth feeds
        // setMonthOnly.
        datePickerField.setYearMonthOnly(xmlElement.getAttribute("selectmonth"));
        datePickerField.setMonthOnly(xmlElement.getAttribute("selectyearmonth"));
        // remember is applied only after the initial value text has been set.
        datePickerField.restoreValue(xmlElement.getAttribute("remember"));
        datePickerField.setDateFormat(xmlElement.getAttribute("format"));
        datePickerField.setHint2(xmlElement.getAttribute("placeholder"));
        datePickerField.setReadOnly2(xmlElement.getAttribute("readonly"));
        datePickerField.setDisabled(xmlElement.getAttribute("disabled"));
        return datePickerField;
    }
}
