/*
 * Turns an <li> element into a tree of UiListItem widgets. build sets the top item's attributes
 * one by one rather than through applyCommonAttributes, builds the role widgets, and then lays the
 * item out either as a table of col columns or as a flat set of child widgets. Each direct child
 * tagged item becomes a nested UiListItem through the recursive addChildItem. That method repeats
 * the same steps and attaches the result to its parent with addSubItem.
 */
package app.ui.tags;

import android.util.Log;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsListItem;
import cn.brinelin.msm.javascript.JsListItemColumn;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.BaseButton;
import cn.brinelin.msm.ui.IconBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import util.StringUtils;

import java.util.List;

/**
 * 标签：<li>
 *
 * type=ListItem
 * 获取：<UiListItem> 类型
 */
public class ListItemParser extends BaseWidgetParser{
    @Override
    public UiComponent build(AppUi ui, ChildListener parent, XmlElement element) throws Exception {
        UiListItem item    = (UiListItem) WidgetUtil.createWidget(ui, "ListItem",
                JsListItem.class);
        //自己可以设置属性，没必要都用父类set
        item.setTagName(element.getTagName());
        item.setId(element.getAttribute("id"));
        item.setName(element.getAttribute("name"));
        // collapsed takes precedence over collapse: with collapsed="true" and collapse="false" the
        // item gets "true", and collapse is read only when collapsed is absent.
        if (null != element.getAttribute("collapsed")) {
            item.setCollapsed(element.getAttribute("collapsed"));
        } else {
            item.setCollapsed(element.getAttribute("collapse"));
        }
        item.setIcon(element.getAttribute("icon"));
        item.setHref(element.getAttribute("href"));
        item.setAnimation(element.getAttribute("animation"));
        item.setTarget(element.getAttribute("target"));
        item.setConfirm(element.getAttribute("confirm"));
        item.setOnClick(element.getAttribute("onclick"));
        item.setOnLongClick(element.getAttribute("onlongclick"));
        item.setAccessory(element.getAttribute("accessory"));
        item.setChecked(element.getAttribute("checked"));
        item.setValue(element.getAttribute("value"));
        // The top item keeps its raw indent string; nested items add their own indent to this
        // value in addChildItem.
        item.setIndent(element.getAttribute("indent"));
        item.setSelectable(element.getAttribute("selectable"));
        item.setBadge(element.getAttribute("badge"));

        // add role widget
        applyRoleWidgets(item, element);

        List<XmlElement> columns = element.selectNodes("col");
        // Any col child switches the item to table mode. In that mode only col children are built
        // into columns, and other children reach the item only through role handling or as item
        // sub items.
        if (columns.size() > 0) {
            item.setLayout("t"); // 设置为表格模式
            addColumns(item, columns);
        } else {
            // 设置为平面
            item.setLayout("y");
            addPlainChildren(item, element);
        }

        // Style is applied only after the layout mode and its columns or widgets are in place.
        item.setStyle(element.getAttribute("style"));
        // 设置子节点
        List<XmlElement> list = element.getChildren();
        // i counts all children, not just item ones, and becomes the sub item's index: for
        // children col then item, the sub item gets index 1.
        for (int i = 0; i < list.size(); i++) {
            XmlElement child = list.get(i);
            if (child.getTagName().equals("item")) {
                addChildItem(ui, child, i, item);
            }
        }
        // accessory is applied again once the columns, widgets and sub items all exist.
        item.setAccessory(element.getAttribute("accessory"));
        // refresh is called only on the top item, not on nested ones built by addChildItem.
        item.refresh();
        return item;
    }

    /**
     * 递归调用，这里给每个li的tag再设置子
     */
    private void addChildItem(AppUi ui, XmlElement child, int i,
            UiListItem parentItem) throws Exception {
        UiListItem item = (UiListItem) WidgetUtil.createWidget(ui, "ListItem",
                JsListItem.class);
        // The parent link is set before any attributes, role widgets or columns are built.
        item.setParent(parentItem);
        //没必要都用父类set
        item.setTagName(child.getTagName());
        item.setId(child.getAttribute("id"));
        item.setName(child.getAttribute("name"));
        item.setIndex(i);
        if (null != child.getAttribute("collapsed")) {
            item.setCollapsed(child.getAttribute("collapsed"));
        } else {
            item.setCollapsed(child.getAttribute("collapse"));
        }
        item.setIcon(child.getAttribute("icon"));
        item.setHref(child.getAttribute("href"));
        item.setAnimation(child.getAttribute("animation"));
        item.setTarget(child.getAttribute("target"));
        item.setConfirm(child.getAttribute("confirm"));
        item.setOnClick(child.getAttribute("onclick"));
        item.setOnLongClick(child.getAttribute("onlongclick"));
        item.setAccessory(child.getAttribute("accessory"));
        item.setChecked(child.getAttribute("checked"));
        item.setValue(child.getAttribute("value"));
        item.setBadge(child.getAttribute("badge"));
        // Indent is cumulative. A parent indent of "2" with indent="3" gives "5", and with no
        // indent attribute it gives "2". A non-numeric parent indent gives "0" whatever the child
        // says.
        String indentParentStr = parentItem.getIndent();
        int indentParent = 0;
        if (StringUtils.isNumeric(indentParentStr)) {
            indentParent = Integer.parseInt(indentParentStr);
            String indentStr = child.getAttribute("indent");
            int indent = 0;
            if (StringUtils.isNumeric(indentStr)) {
                indent = Integer.parseInt(indentStr);
            }
            indentParent = indentParent + indent;
        }
        item.setIndent(String.valueOf(indentParent));
        item.setSelectable(child.getAttribute("selectable"));

        applyRoleWidgets(item, child);

        List<XmlElement> columns = child.selectNodes("col");
        if (columns.size() > 0) {
            item.setLayout("t"); // 设置为表格模式
            addColumns(item, columns);
        } else {
            // 设置为平面
            item.setLayout("y");
            addPlainChildren(item, child);
        }

        item.setStyle(child.getAttribute("style"));
        // The item joins its parent before its own sub items are built, so each subtree is
        // attached top-down in document order.
        parentItem.addSubItem(item);
        // 设置子节点
        List<XmlElement> list = child.getChildren();
        // Recursion depth follows the nesting of item elements, and each level passes its own
        // child position as the index.
        for (int ii = 0; ii < list.size(); ii++) {
            XmlElement grandChild = list.get(ii);
            if (grandChild.getTagName().equals("item")) {
                addChildItem(ui, grandChild, ii, item);
            }
        }
        item.setAccessory(child.getAttribute("accessory"));
    }

    /**
     * Each child with a role attribute is built with the item as parent. Its build time in
     * milliseconds is logged under parseRoleWidget, and the widget is registered on the item under
     * its role value.
     */
    private void applyRoleWidgets(UiListItem item, XmlElement node) {
        // 增加 role 控件
        List<XmlElement> roleWidgets = node.selectNodes("*[@role]");
        for (XmlElement widgetNode : roleWidgets) {
            long start = System.currentTimeMillis();

            UiComponent w = ChildBuilderFactory.create(item.getPage(), item, widgetNode);

            long end = System.currentTimeMillis();
            Log.i("parseRoleWidget", "time:" + (end - start));
            item.setRoleWidget(w, widgetNode.getAttribute("role"));
        }
    }

    /**
     * Column index follows list order; layoutColumns runs once after all columns are added.
     */
    private void addColumns(UiListItem item, List<XmlElement> columns) {
        // Each col becomes its own UiListColumn, and that column's children are created with the
        // column, not the item, as their parent.
        for (int i = 0; i < columns.size(); i++) {
            UiListColumn column = (UiListColumn) WidgetUtil.createWidget(
                    item.getPage(), "ListItemColumn", JsListItemColumn.class);
            XmlElement colNode = columns.get(i);
            column.setId(colNode.getAttribute("id"));
            column.setStyle(colNode.getAttribute("style"));
            column.setListItem(item);
            column.setIndex(i);
            column.setHref(colNode.getAttribute("href"));
            column.setTarget(colNode.getAttribute("target"));
            column.setAnimation(colNode.getAttribute("animation"));
            column.setConfirm(colNode.getAttribute("confirm"));
            column.setOnClick(colNode.getAttribute("onclick"));
            List<XmlElement> children = colNode.getChildren();
            for (XmlElement child : children) {
                UiComponent w = ChildBuilderFactory.create(
                        item.getPage(), column, child);
                column.addWidget(w);
            }
            item.addColumn(column);
        }
        item.layoutColumns();
    }

    /**
     * 添加li下面的控件
     */
    private void addPlainChildren(UiListItem item, XmlElement node) {
        // Children are built with the item as parent; the role-carrying ones among them were
        // already built once by applyRoleWidgets.
        List<XmlElement> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            UiComponent w = ChildBuilderFactory.create(item.getPage(), item,
                    children.get(i));
            // Buttons and icons with a role are built but not added as plain widgets.
            if (w instanceof BaseButton
                    && ((BaseButton) w).getRole() != null) {
                continue;
            }
            if (w instanceof IconBase
                    && ((IconBase) w).getRole() != null) {
                continue;
            }
            // Everything else, including role widgets that are neither buttons nor icons, is added
            // in document order.
            item.addWidget(w);
        }
    }
}
