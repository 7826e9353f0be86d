/*
 * Builds a grid widget and fills it with items built from its direct "item" children; other
 * children are skipped. A type attribute of exactly "normal" puts that type into the script
 * arguments, and anything else uses the plain constructor. Each item is created on the grid's page
 * and linked to the grid. It then gets the item attributes and its own children, and is finally
 * added with addItem.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsGrid;
import cn.brinelin.msm.javascript.JsGridItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.GridBase;
import cn.brinelin.msm.ui.GridItemBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class GridTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) {
        GridBase grid;

        // The match is case-sensitive, so "Normal" or a missing type takes the else branch.
        if ("normal".equals(xml.getAttribute("type"))) {
            NativeObject args = new NativeObject();
            args.defineProperty("type", "normal", 1);

            grid = (GridBase) WidgetUtil.createWidgetWithArgs(
                    app, "Grid", new Object[] { args }, JsGrid.class
            );
        } else {
            grid = (GridBase) WidgetUtil.createWidget(app, "Grid", JsGrid.class);
        }

        applyCommonAttributes(grid, parent, xml);

        grid.setCols(xml.getAttribute("cols"));

        List<XmlElement> list = xml.getChildren();
        for (XmlElement item : list) {
            // Children with any other tag are never built.
            if ("item".equals(item.getTagName())) {
                addGridItem(grid, item);
            }
        }

        return grid;
    }

    private void addGridItem(GridBase grid, XmlElement xml) {
        // The item is created from grid.getPage(), not from the app passed to build.
        GridItemBase item = (GridItemBase) WidgetUtil.createWidget(
                grid.getPage(), "GridItem", JsGridItem.class
        );

        // The item is linked to its grid before any attribute or child is set.
        item.setGrid(grid);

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

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            item.addComponent(
                    ChildBuilderFactory.create(grid.getPage(), item, list.get(idx))
            );
        }

        // The item joins the grid only after all its children are built.
        grid.addItem(item);
    }
}
