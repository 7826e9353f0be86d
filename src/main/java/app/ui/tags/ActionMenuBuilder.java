/*
 * Turns an actionmenu tag into an action-menu sheet widget. build creates the widget, applies the
 * shared attributes and copies three tag attributes onto it. It then adds one menu item for each
 * direct child tagged item. Each item is built by createItem on the menu's own page rather than on
 * the AppUi passed to build.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsActionMenu;
import cn.brinelin.msm.javascript.JsActionMenuItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LabelField;
import cn.brinelin.msm.ui.SheetDialogComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

/**
 * JSX TAG构建ActionMenu视图
 * 
 */
public class ActionMenuBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        // <actionmenu/>
        SheetDialogComponent menu = (SheetDialogComponent) WidgetUtil
                .createWidget(appUi, "ActionMenu", JsActionMenu.class);
        applyCommonAttributes(menu, parent, tag);
        menu.setTitle(tag.getAttribute("title"));
        // Attribute and setter names differ here: cancelTitle is stored through setMessage and
        // onclose through setCallback.
        menu.setMessage(tag.getAttribute("cancelTitle"));
        menu.setCallback(tag.getAttribute("onclose"));

        // Only direct children named item become entries, in document order; any other child tag
        // is skipped without error.
        for (XmlElement child : (List<XmlElement>) tag.getChildren()) {// <item label="item1" onclick=""/>
            if ("item".equals(child.getTagName())) {
                menu.addItem(createItem(menu, child));
            }
        }
        return menu;
    }

    private LabelField createItem(SheetDialogComponent parent, XmlElement tag) {
        LabelField item = (LabelField) WidgetUtil.createWidget(parent.getPage(), "ActionMenuItem",
                JsActionMenuItem.class);
        applyCommonAttributes(item, parent, tag);
        item.setLabel(tag.getAttribute("label"));
        // The item's onclick script text is kept through setTag.
        item.setTag(tag.getAttribute("onclick"));
        return item;
    }
}
