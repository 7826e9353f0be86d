/*
 * Builds a PasswordField for <input type="password"> from the value or the element text, the
 * shared attributes, and the remember, placeholder, maxlength, readonly and disabled options.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsInputPassword;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PasswordField;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="password">
 *
 * type=password
 * 获取：<PasswordField> 类型
 */
public class PasswordInputParser extends BaseWidgetParser {
    @Override
    public UiComponent build(final AppUi ui, ChildListener parent, XmlElement element)
            throws Exception {
        String value = null;
        PasswordField itemWidget = (PasswordField) WidgetUtil.createWidget(ui, "InputPassword",
                JsInputPassword.class);
        value = element.getAttribute("value");
        // This uses isEmpty rather than isBlank, so the element text replaces the value attribute
        // only when isEmpty holds for it.
        if (StringUtils.isEmpty(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget,parent,element);
        // The input options are applied after applyCommonAttributes, with restoreValue first.
        itemWidget.restoreValue(element.getAttribute("remember"));
        itemWidget.setHint2(element.getAttribute("placeholder"));
        itemWidget.setMaxLength(element.getAttribute("maxlength"));
        itemWidget.setReadOnly2(element.getAttribute("readonly"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        return itemWidget;
    }
}
