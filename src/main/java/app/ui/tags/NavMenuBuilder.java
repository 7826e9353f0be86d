/*
 * Builds a navigation menu from a navmenu tag. build creates the menu widget, applies the shared
 * attributes and width, then calls addItem for each direct item child. addItem creates an item
 * widget on the menu's page and hands it the menu through setCallback. It then builds each of the
 * item's own child tags through ChildBuilderFactory before appending the item to the menu.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsNavMenu;
import cn.brinelin.msm.javascript.JsNavMenuItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.HorizontalLayout;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

/**
 * JSX TAG构建导航菜单
 * <navmenu>
 *   <item></item>
 *   <item></item>
 * </navmenu>
 */
public class NavMenuBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        ScriptContext context = (ScriptContext) WidgetUtil.createWidget(appUi, "NavMenu", JsNavMenu.class);
        applyCommonAttributes(context, parent, tag);
        context.setWidth(tag.getAttribute("width"));
        // Non-item children are ignored, and items are appended in document order.
        for (XmlElement child : (List<XmlElement>) tag.getChildren()) {
            if ("item".equals(child.getTagName())) {
                addItem(context, child, tag.getAttribute("type"));
            }
        }
        return context;
    }

    private void addItem(ScriptContext context, XmlElement tag, String type) {
        HorizontalLayout item = (HorizontalLayout) WidgetUtil.createWidget(context.getPage(), "NavMenuItem",
                JsNavMenuItem.class);
        // The owning menu is passed to setCallback before any nested child of the item is built.
        item.setCallback(context);
        item.setTagName(tag.getTagName());
        item.setId(tag.getAttribute("id"));
        item.setName(tag.getAttribute("name"));
        item.setStyle(tag.getAttribute("style"));
        // The item's onclick script text is stored through setLabel.
        item.setLabel(tag.getAttribute("onclick"));
        for (XmlElement child : (List<XmlElement>) tag.getChildren()) {
            // Every child tag is built with the item as parent and added, whatever its name, so
            // nested markup inside an item is kept.
            UiComponent childWidget = ChildBuilderFactory.create(context.getPage(), item, child);
            item.addComponent(childWidget);
        }
        context.addItem(item);
    }
}
