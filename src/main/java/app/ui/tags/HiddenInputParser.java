/*
 * Builds a PlainField for <input type="hidden">, which carries only a name, a value and the common
 * attributes.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputHidden;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PlainField;
import cn.brinelin.msm.ui.UiComponent;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="hidden">
 *
 * type=hidden
 * 获取：<PlainField> 类型
 */
public class HiddenInputParser extends BaseWidgetParser {
    public UiComponent build(AppUi ui, cn.brinelin.msm.ui.ChildListener parent, XmlElement element)
            throws Exception {
        String value = null;
        PlainField itemWidget = (PlainField) WidgetUtil.createWidget(ui, "InputHidden",
                JsInputHidden.class);
        itemWidget.setName(element.getAttribute("name"));
        value = element.getAttribute("value");
        // When StringUtils.isBlank is true for the value attribute, the element's text becomes the
        // value.
        if (StringUtils.isBlank(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        // applyCommonAttributes sets the name again from the same name attribute.
        applyCommonAttributes(itemWidget, parent, element);
        return itemWidget;
    }
}
