/*
 * Builds a NumericPasswordField for <input type="number">. It sets the value, the common
 * attributes and the usual input options in the same order as the text input parser.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputNumber;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.NumericPasswordField;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="number">
 *
 * type=number
 * 获取：<NumericPasswordField> 类型
 */
public class NumberInputParser extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element)
            throws Exception {
        String value = null;
        NumericPasswordField itemWidget = (NumericPasswordField) WidgetUtil.createWidget(ui, "InputNumber",
                JsInputNumber.class);
        value = element.getAttribute("value");
        // Element text stands in for a value attribute that StringUtils.isBlank reports blank, so
        // an element with text "42" and no value gets "42".
        if (StringUtils.isBlank(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget, parent, element);
        // restoreValue runs only after the value text and the common attributes are set, and takes
        // the remember attribute as given.
        itemWidget.restoreValue(element.getAttribute("remember"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        itemWidget.setMaxLength(element.getAttribute("maxlength"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        return itemWidget;
    }
}
