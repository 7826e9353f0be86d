/*
 * Builds a pop-up menu from a tag. build picks the constructor argument from the type attribute,
 * applies the shared and menu-level attributes, then calls addItem for each direct item child.
 * addItem creates a row on the menu's page and links it to the menu. It then builds every nested
 * child tag through ChildBuilderFactory and appends the row, also passing the menu's type to
 * setMenuType.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsPopMenu;
import cn.brinelin.msm.javascript.JsPopMenuItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PopupRow;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;

import java.util.List;

/**
 * JSX TAG构建菜单
 * 
 */
public class PopMenuBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        // <popmemu>
        // <item icon=""/>
        // <item icon=""/>
        // </popmemu>
        PopupView menu;
        // Only the exact, case-sensitive values title and titlelist pass a script object carrying
        // a type property. Any other value, or no type at all, creates the menu without arguments;
        // for example, type Title takes the no-argument path.
        if ("title".equals(tag.getAttribute("type"))) {
            NativeObject jsobj = new NativeObject();
            // The attribute value 1 is Rhino's READONLY, so scripts cannot reassign type on this
            // object.
            jsobj.defineProperty("type", "title", 1);
            menu = (PopupView) WidgetUtil.createWidgetWithArgs(appUi, "PopMenu", new Object[] { jsobj },
                    JsPopMenu.class);
        } else if ("titlelist".equals(tag.getAttribute("type"))) {
            NativeObject jsobj = new NativeObject();
            jsobj.defineProperty("type", "titlelist", 1);
            menu = (PopupView) WidgetUtil.createWidgetWithArgs(appUi, "PopMenu", new Object[] { jsobj },
                    JsPopMenu.class);
        } else {
            menu = (PopupView) WidgetUtil.createWidget(appUi, "PopMenu", JsPopMenu.class);
        }

        applyCommonAttributes(menu, parent, tag);
        menu.setBackgroundImage(tag.getAttribute("background"));
        // Attribute and setter names differ: position goes to setAlignment and divider to setTag.
        menu.setAlignment(tag.getAttribute("position")); // position
        menu.setTag(tag.getAttribute("divider"));
        menu.setTitle(tag.getAttribute("title"));
        menu.setWidth(tag.getAttribute("width"));

        for (XmlElement child : (List<XmlElement>) tag.getChildren()) {
            if ("item".equals(child.getTagName())) {
                // Only direct item children become rows; other child tags are skipped.
                addItem(menu, child, tag.getAttribute("type"));
            }
        }
        return menu;
    }

    private void addItem(PopupView menu, XmlElement tag, String type) {
        PopupRow item = (PopupRow) WidgetUtil.createWidget(menu.getPage(), "PopMenuItem", JsPopMenuItem.class);
        item.setParentPopup(menu);
        item.setTagName(tag.getTagName());
        item.setId(tag.getAttribute("id"));
        item.setName(tag.getAttribute("name"));
        item.setStyle(tag.getAttribute("style"));
        item.setHandlerName(tag.getAttribute("onclick"));
        // The raw type attribute is passed as given and is null when the menu tag has none.
        item.setMenuType(type);

        // Every child tag of the item, whatever its name, is built with the row as parent, so a
        // row can hold nested widgets.
        for (XmlElement child : (List<XmlElement>) tag.getChildren()) {
            UiComponent childWidget = ChildBuilderFactory.create(menu.getPage(), item, child);
            item.addComponent(childWidget);
        }
        menu.addRow(item);
    }
}
