/*
 * Builds a select widget with one option per option child, ignoring other children. Options are
 * created and added first, and then remember, prompt, placeholder, disabled and onchange are
 * applied to the select.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSelect;
import cn.brinelin.msm.javascript.JsSelectOption;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.SelectOptionView;
import cn.brinelin.msm.ui.SelectView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class SelectBuilder extends BaseWidgetParser{

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception{
        SelectView select = (SelectView) WidgetUtil.createWidget(parent, "Select", JsSelect.class);
        applyCommonAttributes(select, pageRoot, config);

        // Add items
        List items = config.getChildren();
        for (int i = 0; i < items.size(); i++) {
            XmlElement el = (XmlElement) items.get(i);
            if ("option".equals(el.getTagName())) {
                SelectOptionView item = createOption(parent, el);
                select.addOption(item);
            }
        }

        select.setRemember(config.getAttribute("remember"));
        select.setPrompt(config.getAttribute("prompt"));
        select.setPlaceholder(config.getAttribute("placeholder"));
        select.setSelectDisabled(config.getAttribute("disabled"));
        select.setOnChange(config.getAttribute("onchange"));

        return select;
    }

    /**
     * Options take only their text content, value and selected attributes. No common attributes
     * are applied, so an id or style on an option element is not read here.
     */
    private SelectOptionView createOption(AppUi parent, XmlElement config) {
        // Options are created on the same parent page as the select.
        SelectOptionView ret = (SelectOptionView) WidgetUtil.createWidget(parent,"Option", JsSelectOption.class );

        ret.setOptionText(config.getText());
        ret.setOptionValue(config.getAttribute("value"));
        ret.setOptionSelected(config.getAttribute("selected"));

        return ret;
    }

}
