/*
 * Builds one path-menu item from an item tag. It creates the widget, applies the shared attributes
 * with the given parent, then stores the icon attribute as the icon name and the onclick script as
 * the item's data.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsPathMenuItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PathMenuItem;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

/**
 * JSX TAG构建菜单
 */
public class LegacyPathMenuItemBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        // <item icon='' onclick=""/>
        PathMenuItem item = (PathMenuItem) WidgetUtil.createWidget(appUi, "PathMenuItem", JsPathMenuItem.class);
        applyCommonAttributes(item, parent, tag);
        item.setIconName(tag.getAttribute("icon"));
        item.setData(tag.getAttribute("onclick"));
        return item;
    }
}
