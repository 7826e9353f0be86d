/*
 * Parses list XML text and adds its items to an existing list widget, either in document order or,
 * for insert, in reverse order. A parse failure is reported through ErrorDialogs and an alert
 * whose button uses BackClickListener, and the list is left unchanged. Each item follows the same
 * steps as ListWidgetBuilder: role widgets, columns or child widgets, style, adding it to the
 * list, then recursive sub-items with summed indents. At the edge where new items meet old ones,
 * the old edge item is restyled with a divider, and the new edge item gets a corner radius for
 * GROUP lists or a divider otherwise.
 */
package app.ui.tags;

import android.app.AlertDialog;
import android.util.Log;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;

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

import xml.XmlDocument;
import xml.XmlElement;

import java.util.Collections;
import java.util.List;

import util.StringUtils;

public class XmlListLoader {

	/**
	 * With insert false the items are processed first to last. With insert true they are reversed
	 * first. Either way the list widget decides where addItem places them.
	 */
	public void loadList(ListComponent list, String xml, AppUi context, boolean insert) throws Exception {
		XmlDocument doc = null;
		try {
			// Parse exceptions are caught here, so doc stays null, the alert branch runs and the
			// method returns normally.
			doc = XmlTextParser.parse(xml);
		} catch (Exception e) {
			ErrorDialogs.showPageXmlFormatError(context, e, xml);
		}
		if(doc == null) {
			// 显示解析错误信息
			AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
			builder.setTitle("提示");
			builder.setMessage("解析xml错误，返回前一页");
			builder.setPositiveButton("确定", new BackClickListener(this, context));
			builder.show();
		} else {
			// Expects a list element in the parsed document. Its "more" attribute replaces the
			// list's setting on every load.
			XmlElement root = (XmlElement) doc.getChild("//list");
			list.setMore(root.getAttribute("more"));
			List<XmlElement> xmlItems = root.selectNodes("item");
			int count = xmlItems.size();
			if(insert) {				
				// Reversal makes the last XML item come first. Items [a, b, c] become [c, b, a],
				// so c is built with index 0 and is the one that gets the edge style below.
				Collections.reverse(xmlItems);
				if(count > 0) {
					// The existing first item is restyled with a divider only when the XML has at
					// least one item and the list is not empty.
					List<UiListItem> srcItems = list.getListItems();
					if(srcItems.size() >= 1) {
						srcItems.get(0).updateStyle("background:null,"
								+UiListItem.BASE_STYLE+"; padding:10; " +
								"divider-border:1px #ABABAB;display:display;");
					}
				}

				for(int i = 0; i < count; i ++) {
					XmlElement xmlItem = xmlItems.get(i);
					UiListItem listItem = createItem(list, xmlItem, i);
					if(i == 0) { // 新插入的最后一条，设置底部边框
						if(ListComponent.ListType.GROUP.equals(list.getType())) {
							listItem.updateStyle("background:null,"+UiListItem.BASE_STYLE+"; padding:10; " +
							"corner-radius:0 9;display:display;");
						
						} else {
							listItem.updateStyle("background:null,"+UiListItem.BASE_STYLE+"; padding:10; " +
							"divider-border:1px #ABABAB;display:display;");
						}
					}
				}
			} else {
				if(count > 0) {
					// Appending: the current last item gets a divider, since new items follow it.
					List<UiListItem> srcItems = list.getListItems();
					if(srcItems.size() >= 1) {
						srcItems.get(srcItems.size() - 1).updateStyle("background:null,"
								+UiListItem.BASE_STYLE+"; padding:10; " +
								"divider-border:1px #ABABAB;display:display;");
					}
				}
				
				for(int i = 0; i < count; i ++) {
					XmlElement xmlItem = xmlItems.get(i);
					UiListItem listItem = this.createItem(list, xmlItem, i);
					// With count 3 only i == 2 matches, so only the final new item gets the edge
					// style.
					if(i == count - 1) { // 最后一条，设置底部边框
						// GROUP lists finish with a corner radius instead of a divider.
						if(ListComponent.ListType.GROUP.equals(list.getType())) {
							listItem.updateStyle("background:null,"+UiListItem.BASE_STYLE+"; padding:10; " +
							"corner-radius:0 9;display:display;");
						} else {
							listItem.updateStyle("background:null,"+UiListItem.BASE_STYLE+"; padding:10; " +
							"divider-border:1px #ABABAB;display:display;");
						}						
					}
				}
			}
		}
	}

	/**
	 * Builds and returns one item so loadList can restyle it. Unlike ListWidgetBuilder, it reads
	 * the layout from the "layout" attribute when there are no columns, leaves animation and
	 * confirm unset, and does not refresh.
	 */
	public UiListItem createItem(ListComponent list, XmlElement xmlItem, int index) throws Exception {
		UiListItem listItem = (UiListItem) WidgetUtil.createWidget(list.getPage(), "ListItem", JsListItem.class);
		listItem.setList(list);
		listItem.setTagName(xmlItem.getTagName());
		listItem.setId(xmlItem.getAttribute("id"));
		listItem.setName(xmlItem.getAttribute("name"));
		
		// "collapsed" takes precedence, and "collapse" is read only when it is null.
		if(xmlItem.getAttribute("collapsed")!=null){
			listItem.setCollapsed(xmlItem.getAttribute("collapsed"));
		}else{
			listItem.setCollapsed(xmlItem.getAttribute("collapse"));
		}
		
		listItem.setIndex(index);
		listItem.setIcon(xmlItem.getAttribute("icon"));
		listItem.setHref(xmlItem.getAttribute("href"));
		listItem.setTarget(xmlItem.getAttribute("target"));
		listItem.setOnClick(xmlItem.getAttribute("onclick"));
		listItem.setOnLongClick(xmlItem.getAttribute("onlongclick"));
		listItem.setAccessory(xmlItem.getAttribute("accessory"));
		listItem.setChecked(xmlItem.getAttribute("checked"));
		listItem.setValue(xmlItem.getAttribute("value"));
		listItem.setIndent(xmlItem.getAttribute("indent"));
		listItem.setSelectable(xmlItem.getAttribute("selectable"));
		listItem.setBadge(xmlItem.getAttribute("badge"));
		
		addRoleWidgets(listItem, xmlItem);
		List<XmlElement> cols = xmlItem.selectNodes("col");
		if(cols.size() > 0) {
			listItem.setLayout("t");
			addColumns(listItem, cols);
		} else {
			listItem.setLayout(xmlItem.getAttribute("layout"));
			addChildWidgets(listItem, xmlItem);
		}
		
		listItem.setStyle(xmlItem.getAttribute("style"));
		
		// The item is added before its sub-items, so the list order is depth-first: A with subs B
		// and C gives A, B, C.
		list.addItem(listItem);
		List<XmlElement> subItems = xmlItem.getChildren();
		// The sub-item index is the position among all children, so non-item siblings shift it.
		for(int i = 0; i < subItems.size(); i ++) {
			XmlElement subItem = subItems.get(i);
			if(subItem.getTagName().equals("item")) {
				addSubItem(list, subItem, i, listItem);
			}
		}
		// 有子项时重新设置 accessory
		if(xmlItem.selectNodes("item").size() > 0) {
			listItem.setAccessory(xmlItem.getAttribute("accessory"));
		}
		
		return listItem;
	}
	/**
	 * Builds a nested item, links it to its father and recurses into deeper items. The layout is
	 * always "y" when there are no columns.
	 */
	private void addSubItem(ListComponent list, XmlElement xmlItem, int index, UiListItem father) throws Exception {
		long startTime = System.currentTimeMillis();
		UiListItem listItem = (UiListItem) WidgetUtil.createWidget(list.getPage(), "ListItem", JsListItem.class);
		long endTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		listItem.setParent((ChildListener) father);
		listItem.setList(list);
		listItem.setTagName(xmlItem.getTagName());
		listItem.setId(xmlItem.getAttribute("id"));
		listItem.setName(xmlItem.getAttribute("name"));
		
		listItem.setIndex(index);
		if(xmlItem.getAttribute("collapsed")!=null){
			listItem.setCollapsed(xmlItem.getAttribute("collapsed"));
		}else{
			listItem.setCollapsed(xmlItem.getAttribute("collapse"));
		}
		
		
		listItem.setIcon(xmlItem.getAttribute("icon"));
		listItem.setHref(xmlItem.getAttribute("href"));
		listItem.setAnimation(xmlItem.getAttribute("animation"));
		listItem.setTarget(xmlItem.getAttribute("target"));
		listItem.setConfirm(xmlItem.getAttribute("confirm"));
		listItem.setOnClick(xmlItem.getAttribute("onclick"));
		listItem.setOnLongClick(xmlItem.getAttribute("onlongclick"));
		listItem.setAccessory(xmlItem.getAttribute("accessory"));
		listItem.setChecked(xmlItem.getAttribute("checked"));
		listItem.setValue(xmlItem.getAttribute("value"));
		listItem.setBadge(xmlItem.getAttribute("badge"));
		
		// The indent adds up: father "8" plus own "4" gives "12". With no own value, the father's
		// value is kept. An empty father indent yields "0", whatever the child sets. Text that is
		// not numeric throws NumberFormatException.
		String fatherIndent = father.getIndent();
		int wholeIndent = 0;
		if(StringUtils.isNotEmpty(fatherIndent)) {
			wholeIndent = Integer.parseInt(fatherIndent);
			String selfIndent = xmlItem.getAttribute("indent");
			if(StringUtils.isNotEmpty(selfIndent)) {
				wholeIndent += Integer.parseInt(selfIndent);
			}			
		}
		listItem.setIndent(String.valueOf(wholeIndent));
		
		listItem.setSelectable(xmlItem.getAttribute("selectable"));
		endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();	
		
		addRoleWidgets(listItem, xmlItem);
		endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();	
		List<XmlElement> cols = xmlItem.selectNodes("col");
		endTime = System.currentTimeMillis();	
		if(cols.size() > 0) {
			listItem.setLayout("t");
			endTime = System.currentTimeMillis();	
			addColumns(listItem, cols);
			endTime = System.currentTimeMillis();	
		} else {
			listItem.setLayout("y");
			endTime = System.currentTimeMillis();	
			addChildWidgets(listItem, xmlItem);
			endTime = System.currentTimeMillis();	
		}
		
		startTime = System.currentTimeMillis();
		listItem.setStyle(xmlItem.getAttribute("style"));		
		list.addItem(listItem);
		endTime = System.currentTimeMillis();
		// The logged time spans only setting the style and addItem, because startTime was reset
		// just before them.
		long totalTime = endTime - startTime;
		Log.i("addWidgets", "time:"+totalTime);
		// Registered with the father after being added to the flat list, and before its own
		// sub-items are built.
		father.addSubItem(listItem);
		List<XmlElement> subItems = xmlItem.getChildren();
		for(int i = 0; i < subItems.size(); i ++) {
			XmlElement subItem = subItems.get(i);
			if(subItem.getTagName().equals("item")) {
				addSubItem(list, subItem, i, listItem);
			}
		}
		// 有子项时重新设置 accessory
		if(xmlItem.selectNodes("item").size() > 0) {
			listItem.setAccessory(xmlItem.getAttribute("accessory"));
		}
	}
	
	/**
	 * Children with a role attribute are built with a null parent here, unlike ListWidgetBuilder,
	 * and stored on the item under their role name.
	 */
	private void addRoleWidgets(UiListItem listItem, XmlElement xmlItem) {
		List<XmlElement> roleChildren = xmlItem.selectNodes("*[@role]");
		for(XmlElement roleChild : roleChildren) {
			UiComponent roleWidget = ChildBuilderFactory.create(listItem.getPage(), null, roleChild);
			listItem.setRoleWidget(roleWidget, roleChild.getAttribute("role"));
		}
	}
	
	/**
	 * One column per "col" element, indexed in order. Its children are built with a null parent.
	 * Animation is not set here. layoutColumns runs once, after all columns are added.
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
			col.setConfirm(colXml.getAttribute("confirm"));
			col.setOnClick(colXml.getAttribute("onclick"));
			
			List<XmlElement> colChildren = colXml.getChildren();
			for(int ii = 0; ii < colChildren.size(); ii ++) {
				UiComponent colChild = ChildBuilderFactory.create(listItem.getPage(), null, colChildren.get(ii));
				col.addWidget(colChild);
			}
			listItem.addColumn(col);
		}
		listItem.layoutColumns();
	}

	/**
	 * Builds every child, including role children already built by addRoleWidgets. Buttons and
	 * icons with a non-null role are then left out of the item.
	 */
	private void addChildWidgets(UiListItem listItem, XmlElement xmlItem) {
		List<XmlElement> children = xmlItem.getChildren();
		for(int i = 0; i < children.size(); i ++) {
			UiComponent child = ChildBuilderFactory.create(listItem.getPage(), listItem, children.get(i));
			// 带有 role 的按钮和图标已按角色加入，不再加入列表项
			if(!((child instanceof BaseButton) && ((BaseButton)child).getRole() != null)
					&& !((child instanceof IconBase) && ((IconBase)child).getRole() != null)) {
				listItem.addWidget(child);
			}
		}
	}

	/**
	 * Adds a single item with the same steps as ListWidgetBuilder.createItem: fixed layout "y",
	 * animation and confirm set, and a refresh at the end. It returns nothing and does no edge
	 * restyling.
	 */
	public void appendItem(ListComponent list, XmlElement xmlItem, int index) throws Exception {
		long startTime = System.currentTimeMillis();
		UiListItem listItem = (UiListItem) WidgetUtil.createWidget(list.getPage(), "ListItem", JsListItem.class);
		long endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();
		listItem.setList(list);
		
		listItem.setTagName(xmlItem.getTagName());
		listItem.setId(xmlItem.getAttribute("id"));
		listItem.setName(xmlItem.getAttribute("name"));	
		listItem.setIndex(index);
		
		if(xmlItem.getAttribute("collapsed")!=null){
			listItem.setCollapsed(xmlItem.getAttribute("collapsed"));
		}else{
			listItem.setCollapsed(xmlItem.getAttribute("collapse"));
		}
				
		listItem.setIcon(xmlItem.getAttribute("icon"));
		listItem.setHref(xmlItem.getAttribute("href"));
		listItem.setAnimation(xmlItem.getAttribute("animation"));
		listItem.setTarget(xmlItem.getAttribute("target"));
		listItem.setConfirm(xmlItem.getAttribute("confirm"));
		listItem.setOnClick(xmlItem.getAttribute("onclick"));
		listItem.setOnLongClick(xmlItem.getAttribute("onlongclick"));
		listItem.setAccessory(xmlItem.getAttribute("accessory"));
		listItem.setChecked(xmlItem.getAttribute("checked"));
		listItem.setValue(xmlItem.getAttribute("value"));
		listItem.setIndent(xmlItem.getAttribute("indent"));	
		listItem.setSelectable(xmlItem.getAttribute("selectable"));
		listItem.setBadge(xmlItem.getAttribute("badge"));
		endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();
		addRoleWidgets(listItem, xmlItem);
		endTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		List<XmlElement> cols = xmlItem.selectNodes("col");
		endTime = System.currentTimeMillis();	
		if(cols.size() > 0) {
			listItem.setLayout("t");
			endTime = System.currentTimeMillis();	
			addColumns(listItem, cols);
			endTime = System.currentTimeMillis();	
		} else {			
			listItem.setLayout("y");
			endTime = System.currentTimeMillis();	
			addChildWidgets(listItem, xmlItem);
			endTime = System.currentTimeMillis();	
		}
		endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();
		listItem.setStyle(xmlItem.getAttribute("style"));
		list.addItem(listItem);
		endTime = System.currentTimeMillis();	
		startTime = System.currentTimeMillis();
		
		List<XmlElement> subItems = xmlItem.getChildren();
		for(int i = 0; i < subItems.size(); i ++) {
			XmlElement subItem = subItems.get(i);
			if(subItem.getTagName().equals("item")) {
				addSubItem(list, subItem, i, listItem);
			}
		}
		// When the element has nested items, the accessory is set again after the sub-items exist.
		if(xmlItem.selectNodes("item").size() > 0) {
			listItem.setAccessory(xmlItem.getAttribute("accessory"));
		}
		// Refresh comes last so the item redraws with its sub-items and final accessory.
		listItem.refresh();
	}
}
