/*
 * Turns a list item element and its nested item elements into a tree of list item widgets. build
 * first sets up the top item and its role widgets, then builds either its columns (when col
 * children exist) or its plain children, and then recurses through addNestedItem for each item
 * child. addNestedItem repeats the same steps at every level and attaches each sub item to its
 * parent before descending. Indentation accumulates down the tree, and refresh runs once, on the
 * top item, after the whole subtree is attached.
 */
package app.ui.tags;

import android.util.Log;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsListItem;
import cn.brinelin.msm.javascript.JsListItemColumn;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.BaseButton;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import util.StringUtils;

import java.util.List;

/**
 * 解析节点 {@code <listitem>}
 */
public class ListItemBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi parent, ChildListener pageRoot,XmlElement config) throws Exception {
        // The widget is created with a script object whose reuse property is the string "true";
        // the third argument is the Rhino property attribute flags.
        NativeObject jObject = new NativeObject();
        jObject.defineProperty("reuse","true",1);
        UiListItem listItem =(UiListItem) WidgetUtil.createWidgetWithArgs(parent,"ListItem", new Object[]{jObject},JsListItem.class);
		listItem.setTagName(config.getTagName());
        listItem.setId(config.getAttribute("id"));
        listItem.setName(config.getAttribute("name"));

		// "collapsed" takes precedence; "collapse" is read only when "collapsed" is absent.
		if (config.getAttribute("collapsed")!=null)
			listItem.setCollapsed(config.getAttribute("collapsed"));
		else 
			listItem.setCollapsed(config.getAttribute("collapse"));


        listItem.setIcon(config.getAttribute("icon"));
        listItem.setHref(config.getAttribute("href"));
        listItem.setAnimation(config.getAttribute("animation"));
        listItem.setTarget(config.getAttribute("target"));
        listItem.setConfirm(config.getAttribute("confirm"));
        listItem.setOnClick(config.getAttribute("onclick"));
        listItem.setOnLongClick(config.getAttribute("onlongclick"));
        listItem.setAccessory(config.getAttribute("accessory"));

        //选择框
        listItem.setChecked(config.getAttribute("checked"));
        listItem.setValue(config.getAttribute("value"));

        listItem.setIndent(config.getAttribute("indent"));
        listItem.setSelectable(config.getAttribute("selectable"));

		addRoleWidgets(listItem, config);
		// 判断内部是否是col
		if (config.selectNodes("col").size() > 0) {
            listItem.setLayout("t");
			addColumns(listItem, config);
		} else {
            listItem.setLayout("y");
			addChildren(listItem, config);
		}
        listItem.setStyle(config.getAttribute("style"));
		// 内部递归
        List ms = config.getChildren();
        // The index i counts all child elements, not just items, so for children label, item, item
        // the nested items get indexes 1 and 2.
        for (int i = 0; i < ms.size(); i++) {
            XmlElement model = (XmlElement) ms.get(i);
            if (model.getTagName().equals("item")) {
                addNestedItem(parent, model, i, listItem);
            }
        }

        // The accessory is set again after nested items are added, before refresh builds the
        // view.
        listItem.setAccessory(config.getAttribute("accessory"));
        // Only the top item is refreshed; addNestedItem never calls refresh on sub items.
        listItem.refresh();
		return listItem;
	}


    /**
     * Builds one nested item under listItem and then recurses into its own item children. The item
     * is given its parent first and attached with addSubItem before its children are built. Unlike
     * build, no reuse argument is passed when the widget is created.
     */
    private void addNestedItem(AppUi parent, XmlElement el, int index,UiListItem listItem) throws Exception {
        UiListItem icItem = (UiListItem) WidgetUtil.createWidget(parent, "ListItem", JsListItem.class);
        icItem.setParent((ChildListener)listItem);

        icItem.setTagName(el.getTagName());
        icItem.setId(el.getAttribute("id"));
        icItem.setName(el.getAttribute("name"));
        icItem.setIndex(index);

        if(el.getAttribute("collapsed")!=null)
            icItem.setCollapsed(el.getAttribute("collapsed"));
            else
                icItem.setCollapsed(el.getAttribute("collapse"));

        icItem.setIcon(el.getAttribute("icon"));
        icItem.setHref(el.getAttribute("href"));
        icItem.setAnimation(el.getAttribute("animation"));
        icItem.setTarget(el.getAttribute("target"));
        icItem.setConfirm(el.getAttribute("confirm"));
        icItem.setOnClick(el.getAttribute("onclick"));
        icItem.setOnLongClick(el.getAttribute("onlongclick"));
        icItem.setAccessory(el.getAttribute("accessory"));

        //选择框
        icItem.setChecked(el.getAttribute("checked"));
        icItem.setValue(el.getAttribute("value"));

        // Indent is relative to the parent. The parent's indent is used only when numeric, and
        // this element's indent is added only when it is numeric too. Parent "2" and child "3"
        // give "5". Parent "2" with a non-numeric child indent gives "2". A non-numeric parent
        // indent gives "0" whatever the child says.
        String prntVal = listItem.getIndent();

        int originIndent = 0;

        if(StringUtils.isNumeric(prntVal)){
            originIndent = Integer.parseInt(prntVal);
            String indentVal = el.getAttribute("indent");

            if(StringUtils.isNumeric(indentVal)){
                originIndent += Integer.parseInt(indentVal);
            }
        }

        // The stored value is a decimal string, so each deeper level reads a numeric parent indent
        // and keeps adding to it.
        icItem.setIndent(String.valueOf(originIndent));
        icItem.setSelectable(el.getAttribute("selectable"));

        addRoleWidgets(icItem,el);

        //判断是否含有col
        if(el.selectNodes("col").size() > 0){
            icItem.setLayout("t");
            addColumns(icItem, el);
        }
        else{
            icItem.setLayout("y");
            addChildren(icItem, el);
        }

        icItem.setStyle(el.getAttribute("style"));
        listItem.addSubItem(icItem);
        //递归添加子item
        List ms = el.getChildren();
        for (int i = 0; i < ms.size(); i++) {
            XmlElement model = (XmlElement) ms.get(i);
            if (model.getTagName().equals("item")) {
                addNestedItem(parent, model, i, icItem);
            }
        }

        // As in build, the accessory is applied once more after the descendants are attached.
        icItem.setAccessory(el.getAttribute("accessory"));
    }

    // children with a role attribute are attached to the item under that role
    private void addRoleWidgets(UiListItem listItem, XmlElement config) {
        // Selects direct child elements of any tag that carry a role attribute. Each one is built
        // with the item as listener and passed to setRoleWidget under its role name. Build time
        // for each is logged in milliseconds.
        List roleCfg = config.selectNodes("*[@role]");
        for (int i = 0; i < roleCfg.size(); i++) {
            XmlElement el = (XmlElement) roleCfg.get(i);
            long start = System.currentTimeMillis();
            UiComponent roleWidget = ChildBuilderFactory.create(listItem.getPage(), listItem, el);
            Log.i("parseRoleWidget", "time:" + (System.currentTimeMillis() - start));
            listItem.setRoleWidget(roleWidget, el.getAttribute("role"));
        }
    }


	/**
	 * Builds one column per col child in document order, indexed from 0. Each column's child
	 * elements are built against the column and added to it. layoutColumns runs once, after every
	 * column is attached.
	 */
	private void addColumns(UiListItem listItem, XmlElement config) {
		List colCfg = config.selectNodes("col");
		for (int i = 0; i < colCfg.size(); i++) {

            UiListColumn listColumn = (UiListColumn)WidgetUtil.createWidget(listItem.getPage(),"ListItemColumn",JsListItemColumn.class);
			// Common attributes come from the item's element, not the col element; the column's
			// own id and style are set afterwards.
			applyCommonAttributes(listColumn, listItem, config);
			XmlElement colEle = (XmlElement) colCfg.get(i);
            listColumn.setId(colEle.getAttribute("id"));
            listColumn.setStyle(colEle.getAttribute("style")); 
            listColumn.setListItem(listItem);
            listColumn.setIndex(i);

            listColumn.setHref(colEle.getAttribute("href"));
            listColumn.setTarget(colEle.getAttribute("target"));
            listColumn.setAnimation(colEle.getAttribute("animation"));
            listColumn.setConfirm(colEle.getAttribute("confirm"));
            listColumn.setOnClick(colEle.getAttribute("onclick"));


			List children = colEle.getChildren();
			for (int j = 0; j < children.size(); j++) {
				XmlElement el = (XmlElement) children.get(j);
                UiComponent child = ChildBuilderFactory.create(listItem.getPage(), listColumn, el);
                listColumn.addWidget(child);

			}
            listItem.addColumn(listColumn);

		}
        listItem.layoutColumns();
	}

	/**
	 * Runs only when there are no col children. Every element child, including item and
	 * role-bearing ones, is built here with the item as listener.
	 */
	private void addChildren(UiListItem listItem, XmlElement config) {
		List children = config.getChildren();
		for (int j = 0; j < children.size(); j++) {

			XmlElement child = (XmlElement) children.get(j);
            UiComponent UiComponent = ChildBuilderFactory.create(listItem.getPage(), listItem, child);

			// a button with a role is already placed by role, so it is not added again
			if (UiComponent instanceof BaseButton) {
				if (((BaseButton) UiComponent).getRole() == null)
					listItem.addWidget(UiComponent);
			} else {
				listItem.addWidget(UiComponent);
			}
		}
	}
}
