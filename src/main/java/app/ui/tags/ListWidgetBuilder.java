/*
 * Builds a list widget from a list XML element, taking one of three paths chosen by the "reuse"
 * attribute. With "true" or "sort", the widget is created with a script options object holding
 * that value, and it receives the raw child XML to render itself. Otherwise the items are built
 * here: each "item" child becomes a list item with role widgets, then either columns or plain
 * child widgets, then style, and is added to the list. Nested "item" elements recurse through
 * addSubItem, which links each one to its parent and adds up indents. Build times are written to
 * the log.
 */
package app.ui.tags;

import android.util.Log;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.javascript.JsList;
import cn.brinelin.msm.javascript.JsListItem;
import cn.brinelin.msm.javascript.JsListItemColumn;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.BaseButton;
import cn.brinelin.msm.ui.IconBase;
import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;
import cn.brinelin.msm.ui.ChildListener;

import xml.XmlElement;

import java.util.List;

import org.mozilla.javascript.NativeObject;
import util.StringUtils;

public class ListWidgetBuilder extends BaseWidgetParser {
	@Override
	public UiComponent build(AppUi context, ChildListener parent, XmlElement xml) throws Exception {
		ListComponent widget;
		// The "true" and "sort" branches differ only in the reuse value placed in the options
		// object, and neither builds items here: setItemXmls hands the children to the widget
		// before render.
		if("true".equals(xml.getAttribute("reuse"))){
			NativeObject object = new NativeObject();
			// The flag 1 is Rhino's READONLY attribute, so scripts cannot change the reuse value
			// on this options object.
			object.defineProperty("reuse", "true", 1);
			widget = (ListComponent) WidgetUtil.createWidgetWithArgs(context, "List",new Object[]{object}, JsList.class);
			applyCommonAttributes(widget, parent, xml);
			widget.setType(xml.getAttribute("type"));
			widget.setTranscriptMode(xml.getAttribute("transcriptmode"));
			widget.setItemXmls(xml.getChildren());
			widget.setOnScrollBottom(xml.getAttribute("onscrollbottom"));
			widget.render();
		}
		else if("sort".equals(xml.getAttribute("reuse"))){
			NativeObject object = new NativeObject();
			object.defineProperty("reuse", "sort", 1);
			widget = (ListComponent) WidgetUtil.createWidgetWithArgs(context, "List",new Object[]{object}, JsList.class);
			applyCommonAttributes(widget, parent, xml);
			widget.setType(xml.getAttribute("type"));
			widget.setTranscriptMode(xml.getAttribute("transcriptmode"));
			widget.setItemXmls(xml.getChildren());
			widget.setOnScrollBottom(xml.getAttribute("onscrollbottom"));
			widget.render();
		}
		else
		{
			// Eager path. Only this branch sets "more", and it is the only branch without a
			// transcript mode.
			widget = (ListComponent) WidgetUtil.createWidget(context, "List", JsList.class);
			applyCommonAttributes(widget, parent, xml);
			widget.setType(xml.getAttribute("type"));
			widget.setMore(xml.getAttribute("more"));
			widget.setOnScrollBottom(xml.getAttribute("onscrollbottom"));
			List<XmlElement> itemchiledxmls = xml.getChildren();
			widget.setItemXmls(itemchiledxmls);
			// The count covers every child element, while the loop below builds only "item" tags,
			// so children [item, note, item] give a count of 3 and two items.
			widget.setItemCount(itemchiledxmls.size());
			long starTime = System.currentTimeMillis();
			// The row index is the position among all children, not among items: for [header,
			// item, item] the items get rows 1 and 2.
			for(int i = 0; i < itemchiledxmls.size(); i ++) {
				XmlElement itemXml = itemchiledxmls.get(i);
				if(itemXml.getTagName().equals("item")) {
					starTime = System.currentTimeMillis();
					createItem(widget, itemXml, i);
					long endTime = System.currentTimeMillis();
					long totalTime = endTime - starTime;
					// Logs under a tag that ends in the child index, for example "parseItem2", so
					// each item's build time can be told apart.
					Log.i("parseItem"+i, "time:"+totalTime);
				}
			}
			long endTime = System.currentTimeMillis();
			starTime = System.currentTimeMillis();
			// Render runs once, after every item and sub-item has been added.
			widget.render();
			endTime = System.currentTimeMillis();
		} 
		return widget;
	}
	
	/**
	 * Builds one top-level item in a fixed order: fields, role widgets, content, style, adding it
	 * to the list, sub-items, accessory, and refresh last.
	 */
	private void createItem(ListComponent widget, XmlElement xml, int row) throws Exception {
		long starTime = System.currentTimeMillis();
		// The item is created on the list's page, not on the context passed to build.
		UiListItem listItem = (UiListItem) WidgetUtil.createWidget(widget.getPage(), "ListItem", JsListItem.class);
		long endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();
		listItem.setList(widget);
		
		listItem.setTagName(xml.getTagName());
		listItem.setId(xml.getAttribute("id"));
		listItem.setName(xml.getAttribute("name"));	
		listItem.setIndex(row);
		
		// "collapsed" wins when present. The shorter "collapse" is read only when "collapsed" is
		// absent (null).
		if(xml.getAttribute("collapsed")!=null){
			listItem.setCollapsed(xml.getAttribute("collapsed"));
		}else{
			listItem.setCollapsed(xml.getAttribute("collapse"));
		}
				
		listItem.setIcon(xml.getAttribute("icon"));
		listItem.setHref(xml.getAttribute("href"));
		listItem.setAnimation(xml.getAttribute("animation"));
		listItem.setTarget(xml.getAttribute("target"));
		listItem.setConfirm(xml.getAttribute("confirm"));
		listItem.setOnClick(xml.getAttribute("onclick"));
		listItem.setOnLongClick(xml.getAttribute("onlongclick"));
		listItem.setAccessory(xml.getAttribute("accessory"));
		listItem.setChecked(xml.getAttribute("checked"));
		listItem.setValue(xml.getAttribute("value"));
		listItem.setIndent(xml.getAttribute("indent"));	
		listItem.setSelectable(xml.getAttribute("selectable"));
		listItem.setBadge(xml.getAttribute("badge"));
		endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();
		// Role children are attached before content because addChildWidgets builds every child
		// again and must drop button and icon results that carry a role.
		addRoleWidgets(listItem,xml);
		endTime = System.currentTimeMillis();
		starTime = System.currentTimeMillis();
		List<XmlElement> cols = xml.selectNodes("col");
		endTime = System.currentTimeMillis();	
		// Any "col" child switches the item to layout "t" and column building. Without one, layout
		// "y" is used and all direct children go through addChildWidgets.
		if(cols.size() > 0) {
			listItem.setLayout("t");
			endTime = System.currentTimeMillis();	
			addColumns(listItem, cols);
			endTime = System.currentTimeMillis();	
		} else {			
			listItem.setLayout("y");
			endTime = System.currentTimeMillis();	
			addChildWidgets(listItem, xml);
			endTime = System.currentTimeMillis();	
		}
		endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();
		listItem.setStyle(xml.getAttribute("style"));
		// The parent is added to the list before its sub-items, which addSubItem also adds, so the
		// list order is depth-first: item A with subs B and C gives A, B, C.
		widget.addItem(listItem);
		endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();
		
		List<XmlElement> subItems = xml.getChildren();
		// The index passed is the position among all of this item's children, as in build.
		for(int i = 0; i < subItems.size(); i ++) {
			XmlElement subItem = subItems.get(i);
			if(subItem.getTagName().equals("item")) {
				addSubItem(widget, subItem, i, listItem);
			}
		}
		// When the element has nested items, the accessory is set again after the sub-items are
		// attached.
		if(xml.selectNodes("item").size() > 0) {
			listItem.setAccessory(xml.getAttribute("accessory"));
		}
		// Refresh comes after the sub-items so the item redraws with its full state.
		listItem.refresh();
	}
	/**
	 * Builds a nested item. It differs from createItem in that it sets a parent link, computes a
	 * cumulative indent, registers with the father, and does not refresh.
	 */
	private void addSubItem(ListComponent widget, XmlElement xml, int row, UiListItem father) throws Exception {
		long starTime = System.currentTimeMillis();
		UiListItem listItem = (UiListItem) WidgetUtil.createWidget(widget.getPage(), "ListItem", JsListItem.class);
		long endTime = System.currentTimeMillis();
		starTime = System.currentTimeMillis();
		listItem.setParent((ChildListener) father);
		listItem.setList(widget);
		listItem.setTagName(xml.getTagName());
		listItem.setId(xml.getAttribute("id"));
		listItem.setName(xml.getAttribute("name"));
		
		listItem.setIndex(row);
		if(xml.getAttribute("collapsed")!=null){
			listItem.setCollapsed(xml.getAttribute("collapsed"));
		}else{
			listItem.setCollapsed(xml.getAttribute("collapse"));
		}
		
		
		listItem.setIcon(xml.getAttribute("icon"));
		listItem.setHref(xml.getAttribute("href"));
		listItem.setAnimation(xml.getAttribute("animation"));
		listItem.setTarget(xml.getAttribute("target"));
		listItem.setConfirm(xml.getAttribute("confirm"));
		listItem.setOnClick(xml.getAttribute("onclick"));
		listItem.setOnLongClick(xml.getAttribute("onlongclick"));
		listItem.setAccessory(xml.getAttribute("accessory"));
		listItem.setChecked(xml.getAttribute("checked"));
		listItem.setValue(xml.getAttribute("value"));
		listItem.setBadge(xml.getAttribute("badge"));
		
		// A child's indent is the father's indent plus its own. For father "10" and self "5" the
		// result is "15". With no own indent, the father's "10" is kept. An empty father indent
		// gives "0" and ignores the child's own value. Values that are not numeric throw
		// NumberFormatException.
		String fatherIndent = father.getIndent();
		int wholeIndent = 0;
		if(StringUtils.isNotEmpty(fatherIndent)) {
			wholeIndent = Integer.parseInt(fatherIndent);
			String selfIndent = xml.getAttribute("indent");
			if(StringUtils.isNotEmpty(selfIndent)) {
				wholeIndent += Integer.parseInt(selfIndent);
			}			
		}
		listItem.setIndent(String.valueOf(wholeIndent));
		
		listItem.setSelectable(xml.getAttribute("selectable"));
		endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();	
		
		addRoleWidgets(listItem,xml);
		endTime = System.currentTimeMillis();	
		starTime = System.currentTimeMillis();	
		List<XmlElement> cols = xml.selectNodes("col");
		endTime = System.currentTimeMillis();	
		if(cols.size() > 0) {
			listItem.setLayout("t");
			endTime = System.currentTimeMillis();	
			addColumns(listItem, cols);
			endTime = System.currentTimeMillis();	
		} else {
			listItem.setLayout("y");
			endTime = System.currentTimeMillis();	
			addChildWidgets(listItem, xml);
			endTime = System.currentTimeMillis();	
		}
		
		starTime = System.currentTimeMillis();
		listItem.setStyle(xml.getAttribute("style"));		
		widget.addItem(listItem);
		endTime = System.currentTimeMillis();
		long totalTime = endTime - starTime;
		// The logged time covers only setting the style and addItem, because startTime was reset
		// just before them.
		Log.i("addWidgets", "time:"+totalTime);
		// The item goes into the flat list first and is then recorded as the father's sub-item, so
		// nested items keep using listItem as their father.
		father.addSubItem(listItem);
		List<XmlElement> subItems = xml.getChildren();
		for(int i = 0; i < subItems.size(); i ++) {
			XmlElement subItem = subItems.get(i);
			if(subItem.getTagName().equals("item")) {
				addSubItem(widget, subItem, i, listItem);
			}
		}
		if(xml.selectNodes("item").size() > 0) {
			listItem.setAccessory(xml.getAttribute("accessory"));
		}
	}
	private void addRoleWidgets(UiListItem listItem,XmlElement xml) {
		List<XmlElement> roleChildren = xml.selectNodes("*[@role]");
		for(XmlElement roleChild : roleChildren) {
			long starTime = System.currentTimeMillis();
			UiComponent roleWidget = ChildBuilderFactory.create(listItem.getPage(), listItem, roleChild);
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - starTime;
			Log.i("parseRoleWidget", "time:"+totalTime);
			listItem.setRoleWidget(roleWidget, roleChild.getAttribute("role"));
		}
	}
	/**
	 * Builds one column per "col" element, indexed by its position, with the column as parent for
	 * its children. layoutColumns runs once, after all columns are added. Unlike the loader's
	 * version, this one also sets the column animation.
	 */
	private void addColumns(UiListItem listItem, List<XmlElement> cols) {
		for(int i = 0; i < cols.size(); i ++) {
			UiListColumn col = (UiListColumn) WidgetUtil.createWidget(listItem.getPage(), "ListItemColumn", JsListItemColumn.class);
			XmlElement colXml = cols.get(i);
			col.setId(colXml.getAttribute("id"));
			col.setStyle(colXml.getAttribute("style"));
			col.setListItem(listItem);
			col.setIndex(i);
			col.setHref(colXml.getAttribute("href"));
			col.setTarget(colXml.getAttribute("target"));
			col.setAnimation(colXml.getAttribute("animation"));
			col.setConfirm(colXml.getAttribute("confirm"));
			col.setOnClick(colXml.getAttribute("onclick"));
			
			List<XmlElement> colChildren = colXml.getChildren();
			for(XmlElement colChild : colChildren) {
				long startTime = System.currentTimeMillis();
				UiComponent child = ChildBuilderFactory.create(listItem.getPage(), col, colChild);
				long endTime = System.currentTimeMillis();
				col.addWidget(child);
			}
			listItem.addColumn(col);
		}
		long startTime = System.currentTimeMillis();
		listItem.layoutColumns();
		long endTime = System.currentTimeMillis();
	}
	/**
	 * Every child is built, including any already built by addRoleWidgets. Results are added to
	 * the item unless they are a button or icon with a non-null role.
	 */
	private void addChildWidgets(UiListItem listItem, XmlElement xml) {
		List<XmlElement> children = xml.getChildren();
		for(int i = 0; i < children.size(); i ++) {
			long startTime = System.currentTimeMillis();
			UiComponent child = ChildBuilderFactory.create(listItem.getPage(), listItem, children.get(i));
			long endTime = System.currentTimeMillis();
			
			// 带有 role 的按钮和图标已按角色加入，不再加入列表项
			if(!((child instanceof BaseButton) && ((BaseButton)child).getRole() != null)
					&& !((child instanceof IconBase) && ((IconBase)child).getRole() != null)) {
				listItem.addWidget(child);
			}
		}
	}
}
