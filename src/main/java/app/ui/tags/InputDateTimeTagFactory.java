package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputDateTime;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.DatePickerField2;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

public class InputDateTimeTagFactory extends BaseWidgetParser {
    public InputDateTimeTagFactory() {
    }

    @Override
    public UiComponent build(AppUi pageController, ChildListener childListener, xml.XmlElement xmlElement) throws Exception {
        DatePickerField2 datePickerField2 = (DatePickerField2) WidgetUtil
                .createWidget(pageController, "InputDateTime", JsInputDateTime.class);
        String value = xmlElement.getAttribute("value");
        // An empty or missing "value" attribute falls back to the element's text content.
        datePickerField2.setValueText(StringUtils.isEmpty(value) ? xmlElement.getText() : value);
        applyCommonAttributes(datePickerField2, childListener, xmlElement);
        // Unlike the date-only field, "format" here is passed to setPattern.
        datePickerField2.setPattern(xmlElement.getAttribute("format"));
        datePickerField2.restoreValue(xmlElement.getAttribute("remember"));
        datePickerField2.setHint2(xmlElement.getAttribute("placeholder"));
        datePickerField2.setReadOnly2(xmlElement.getAttribute("readonly"));
        datePickerField2.setDisabled(xmlElement.getAttribute("disabled"));
        return datePickerField2;
    }
}
