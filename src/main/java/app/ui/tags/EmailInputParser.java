/*
 * Builds an EmailField widget for an <input type="email"> element by copying the initial value,
 * the shared attributes and the email input options from the element.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputEmail;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.EmailField;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="email">
 *
 * type=email
 * 获取：<EmailField> 类型
 */
public class EmailInputParser extends BaseWidgetParser{
    @Override
    public UiComponent build(final AppUi ui, ChildListener parent, XmlElement element)
            throws Exception {
        String value = null;
        EmailField itemWidget = (EmailField) WidgetUtil.createWidget(ui, "InputEmail",
                JsInputEmail.class);
        value = element.getAttribute("value");
        if (StringUtils.isBlank(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        // Common attributes follow the value text, and remember, placeholder, maxlength, readonly
        // and disabled follow them.
        applyCommonAttributes(itemWidget,parent,element);
        itemWidget.restoreValue(element.getAttribute("remember"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        itemWidget.setMaxLength(element.getAttribute("maxlength"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        return itemWidget;
    }
}
