/*
 * Builds a path menu from a pathmenu tag. build first picks a layout: an explicit direction
 * attribute wins, and without one the two vertical bottom positions imply up. The four straight
 * directions create a ray-style menu and anything else an arc-style one. It then copies the tag's
 * attributes onto the menu and adds one item per direct item child through PathMenuItemBuilder,
 * dropping any item that fails to build.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsPathMenu;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PathMenuItem;
import cn.brinelin.msm.ui.MenuView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

import java.util.List;

/**
 * JSX TAG构建菜单
 * 
 */
public class PathMenuBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        // <pathmenu icon='' direction='' position='bottomcenter'
        // arc='60-120' indicatorIcon=''>
        // <item icon=''/>
        // <item icon=''/>
        // </pathmenu>
        String layout = tag.getAttribute("direction");
        // Example: with no direction and position bottomleftvertical, layout becomes up and a ray
        // menu is built; with no direction and position bottomcenter, layout stays empty and an
        // arc menu is built.
        if (StringUtils.isEmpty(layout)) {
            String position = tag.getAttribute("position");
            if ("bottomrightvertical".equalsIgnoreCase(position) || "bottomleftvertical".equalsIgnoreCase(position)) {
                layout = "up";
            }
        }
        MenuView menu;
        // Comparisons ignore case, so Up or LEFT also select the ray style.
        if ("up".equalsIgnoreCase(layout) || "right".equalsIgnoreCase(layout) || "down".equalsIgnoreCase(layout)
                || "left".equalsIgnoreCase(layout)) {
            menu = (MenuView) WidgetUtil.createWidgetWithArgs(appUi, "PathMenu", new Object[] { "ray", null },
                    JsPathMenu.class);
        } else {
            menu = (MenuView) WidgetUtil.createWidgetWithArgs(appUi, "PathMenu", new Object[] { "arc", null },
                    JsPathMenu.class);
        }
        // setDirection receives the raw attribute, not the derived layout, so an up inferred from
        // position only affects which style is chosen.
        menu.setDirection(tag.getAttribute("direction"));
        menu.setPosition(tag.getAttribute("position")); // position
        applyCommonAttributes(menu, parent, tag);
        menu.setButtonBackground(tag.getAttribute("icon"));
        menu.setHintSrc(tag.getAttribute("indicatorIcon"));
        menu.setArc(tag.getAttribute("arc"));
        menu.setClickAction(tag.getAttribute("onclick"));

        // The relative path item selects only the direct item children of the tag.
        List<XmlElement> itemTags = tag.selectNodes("item");
        for (XmlElement itemTag : itemTags) {
            addItem(menu, itemTag);
        }
        return menu;
    }

    private void addItem(MenuView menu, XmlElement tag) {
        UiComponent item;
        {
            try {
                // Items are built on the menu's page with the menu as parent. Any exception,
                // including a failed cast to PathMenuItem, is printed, and only that item is left
                // out.
                item = new PathMenuItemBuilder().build(menu.getPage(), menu, tag);
                menu.addItem((PathMenuItem) item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
