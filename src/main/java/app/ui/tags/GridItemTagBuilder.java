/*
 * Builds a standalone grid item widget. It copies the tag name, identity, style, link, click and
 * badge attributes one by one, then builds each child element with the item as parent and adds it.
 * It sets these fields itself instead of calling applyCommonAttributes. GridTagBuilder repeats the
 * same copying for items nested in a grid and also links them to that grid.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsGridItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.GridItemBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class GridItemTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        GridItemBase item = (GridItemBase) WidgetUtil.createWidget(
                app, "GridItem", JsGridItem.class
        );

        // The element's own tag name is recorded on the widget.
        item.setTagName(xml.getTagName());

        item.setId(xml.getAttribute("id"));
        item.setName(xml.getAttribute("name"));

        item.setStyle(xml.getAttribute("style"));

        item.setIcon(xml.getAttribute("icon"));
        item.setHref(xml.getAttribute("href"));

        item.setAnimation(xml.getAttribute("animation"));
        item.setTarget(xml.getAttribute("target"));
        item.setConfirm(xml.getAttribute("confirm"));

        item.setOnClick(xml.getAttribute("onclick"));
        item.setOnLongClick(xml.getAttribute("onlongclick"));

        item.setBadge(xml.getAttribute("badge"));

        // Each child element is built with the item as its parent listener.
        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            item.addComponent(
                    ChildBuilderFactory.create(app, item, list.get(idx))
            );
        }

        return item;
    }
}
