/*
 * Builds a DefaultField for <input type="text">, which is also the type InputParser uses when no
 * type is given.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputText;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.DefaultField;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="text">
 *
 * type=text
 * 获取：<DefaultField> 类型
 */
public class TextInputParser extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        String value = null;
        DefaultField itemWidget = (DefaultField) WidgetUtil.createWidget(ui, "InputText",
                JsInputText.class);
        value = element.getAttribute("value");
        // Element text is used only when StringUtils.isBlank is true for the value attribute, so
        // value="abc" wins over any text.
        if (StringUtils.isBlank(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget,parent,element);
        // restoreValue, placeholder, maxlength, readonly and disabled are all applied after the
        // common attributes.
        itemWidget.restoreValue(element.getAttribute("remember"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        itemWidget.setMaxLength(element.getAttribute("maxlength"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        return itemWidget;
    }
}
