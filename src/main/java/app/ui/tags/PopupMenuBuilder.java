/*
 * Builds a positioned popup menu and adds every child element to it in document order as a
 * component, each built with the popup as its listener. The onclose attribute becomes the close
 * handler.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsPopupMenu;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class PopupMenuBuilder extends BaseWidgetParser{

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot,
            XmlElement config) throws Exception {
        PositionedPopup component = (PositionedPopup)WidgetUtil.createWidget(parent,"PopupMenu", JsPopupMenu.class);
        ((PositionedPopup)component).setPosition(config.getAttribute("position"));

        applyCommonAttributes(component, pageRoot, config);
        component.setCloseHandler(config.getAttribute("onclose"));

        // The "*" selection takes element children of any tag, not only menu items.
        List children = config.selectNodes("*");
        for (int i = 0; i < children.size(); i++) {
            XmlElement el = (XmlElement) children.get(i);
            UiComponent child = ChildBuilderFactory.create(parent, component, el);
            component.addComponent(child);
        }
        return component;
    }
}
