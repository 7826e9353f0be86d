/*
 * Builds a drop-down menu widget, sets its position and stores the onclose attribute. It then
 * builds each child element with the menu as parent and adds it.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsDropMenu;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class DropMenuTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        PopupComponent menu = (PopupComponent) WidgetUtil.createWidget(
                app, "DropMenu", JsDropMenu.class
        );

        applyCommonAttributes(menu, parent, xml);

        menu.setPosition(xml.getAttribute("position"));

        // The close handler is kept as the widget's tag, not through a handler setter.
        menu.setTag(xml.getAttribute("onclose"));

        // The "*" query selects element children only, in document order.
        List<XmlElement> list = xml.selectNodes("*");
        for (int idx = 0; idx < list.size(); idx++) {
            menu.addComponent(
                    ChildBuilderFactory.create(app, menu, list.get(idx))
            );
        }

        return menu;
    }
}
