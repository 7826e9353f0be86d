/*
 * Builds one standalone select option from an element's text content and its value and selected
 * attributes. pageRoot is not used, and no common attributes are applied.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSelectOption;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.SelectOptionView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class SelectOptionBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        SelectOptionView item = (SelectOptionView) WidgetUtil.createWidget(parent, "Option", JsSelectOption.class);
        // The option's label comes from the text content, not from an attribute.
        item.setOptionText(config.getText());
        item.setOptionValue(config.getAttribute("value"));
        item.setOptionSelected(config.getAttribute("selected"));
        return item;
    }

}
