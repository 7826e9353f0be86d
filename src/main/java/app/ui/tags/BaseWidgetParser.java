/*
 * Shared base for the tag parsers: applyCommonAttributes copies the attributes every widget takes
 * from an XML element onto an already created component, adding click, position and input-script
 * settings only when the component's type supports them.
 */
package app.ui.tags;

import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TextInputField;
import cn.brinelin.msm.ui.ViewComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

/**
 * 任何控件style classs id 等都应该有
 */
public abstract class BaseWidgetParser implements TagBuilder{
    /**
     * 必要属性赋值
     */
    protected void applyCommonAttributes(UiComponent item, ChildListener parent, XmlElement element){
        //赋值
        item.setTagName(element.getTagName());
        item.setId(element.getAttribute("id"));
        item.setName(element.getAttribute("name"));
        item.setStyle(element.getAttribute("style"));
        item.setRole(element.getAttribute("role"));
        // Only ViewComponent widgets take onclick, relative and position; relative becomes the
        // target id and position the transition.
        if (item instanceof ViewComponent) {
            ViewComponent viewComponent = (ViewComponent) item;
            viewComponent.setHandler(element.getAttribute("onclick"));
            viewComponent.setTargetId(element.getAttribute("relative"));
            viewComponent.setTransition(element.getAttribute("position"));
        }

        // TextInputField widgets also receive the onchange, onfocus and onblur script strings.
        if(item instanceof TextInputField){
            TextInputField textInputItem = (TextInputField) item;
            textInputItem.setOnChangeScript(element.getAttribute("onchange"));
            textInputItem.setOnFocusScript(element.getAttribute("onfocus"));
            textInputItem.setOnBlurScript(element.getAttribute("onblur"));
        }
        // The parent link and reuse key are set last, after the type-specific attributes.
        if (item != null) {
            item.setParent(parent);
            item.setReuseKey(element.getAttribute("reusekey"));
        }
    }
}
