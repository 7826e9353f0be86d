/*
 * Builds a ButtonItem for <input type="submit">. The caption comes from the value attribute or the
 * element text, and onclick becomes the button's handler.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSubmit;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ButtonItem;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

/**
 * 标签：<input type="submit">
 *
 * type=submit
 * 获取：<ButtonItem> 类型
 */
public class SubmitInputParser extends BaseWidgetParser{
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        String value = null;
        ButtonItem itemWidget = (ButtonItem) WidgetUtil.createWidget(ui, "InputSubmit",
                JsSubmit.class);
        value = element.getAttribute("value");
        // Element text is the fallback only when StringUtils.isBlank is true for the value
        // attribute.
        if (StringUtils.isBlank(value)) {
            value = element.getText();
        }
        itemWidget.setValueText(value);
        applyCommonAttributes(itemWidget, parent, element);
        itemWidget.restoreValue(element.getAttribute("remember"));
        // The handler is set after applyCommonAttributes, so this onclick value is the last one
        // the button receives here.
        itemWidget.setHandler(element.getAttribute("onclick"));
        itemWidget.setDisabled(element.getAttribute("disabled"));
        return itemWidget;
    }
}
