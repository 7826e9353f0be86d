/*
 * Exposes a reusable list row to Rhino scripts as ListReuseItem. add copies fields such as
 * template, id, href, onclick, icon, value, collapse and widgets out of a script object into a new
 * row widget. update copies the same fields onto an existing row and then calls
 * notifyDataSetChanged on its list. The raw script object is kept as the row's data, so
 * getReuseItemJson serializes what was last passed in.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.PageContext;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.HashUtils;
import app.diagnostic.WidgetUtil;

import java.util.LinkedList;

import util.StringUtils;

public class JsListReuseItem extends PageContext {
	/**
	 * The config argument is ignored; rows are configured through add and update.
	 */
	public void jsConstructor(Object config) {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "ListReuseItem";
	}

	/**
	 * Only plain script objects are accepted; any other argument is ignored without error.
	 */
	public void jsFunction_add(Object widget) {// 添加子容器
		if (widget instanceof NativeObject) {
			NativeObject obj = (NativeObject) widget;
			PageContext item = createItem(obj);
			super.addItem(item);
		}
	}

	/**
	 * In Rhino's variable-argument form the second parameter is the object the method was called
	 * on, so scope is this row. With one argument it must be a script object and all fields are
	 * reapplied. With two, the first becomes a string key and the second is stored under it, e.g.
	 * update('color', 'red'). Any other count changes nothing. The row is returned so calls can be
	 * chained.
	 */
	public static Object jsFunction_update(Context rt, Scriptable scope,
			Object[] args, Function func) {
		PageContext item = (PageContext) scope;
		int len = args.length;
		if (len == 1) {
			NativeObject obj = (NativeObject) args[0];
			updateItem(obj, item);
		} else if (len == 2) {
			item.setAttribute(String.valueOf(args[0]), args[1]);
		}
		return scope;
	}

	/**
	 * Reads one property from the named widget's settings in this row's attributes; returns null
	 * when attr is blank or nothing is stored under that name.
	 */
	public Object jsFunction_getWidgetAttribute(String name, String attr) {
		NativeObject obj = (NativeObject) WidgetUtil.getValue(getAttributes(),name);
		return (StringUtils.isNotBlank(attr) && obj != null) ? obj
				.get(attr,obj) : null;
	}

	/**
	 * Returns an empty string if serialization throws; the error is only printed.
	 */
	public String jsFunction_getReuseItemJson() {
		NativeObject obj = getData();
		String jsonStr = "";
		try {
			HashUtils util = new HashUtils();
			jsonStr = util.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * Builds a fresh row widget on the same page; template defaults to 0 when missing, and the
	 * collapsed state is read from the key collapse.
	 */
	private PageContext createItem(NativeObject obj) {
		int template = WidgetUtil.getInt(obj, "template", 0);
		String id  = WidgetUtil.getString(obj, "id");
		String href = WidgetUtil.getString(obj, "href");
		String onclick = WidgetUtil.getString(obj, "onclick");
		String target = WidgetUtil.getString(obj, "target");
		String icon = WidgetUtil.getString(obj, "icon");
		String value = WidgetUtil.getString(obj, "value");
		boolean collapsed = WidgetUtil.getBoolean(obj, "collapse");
		String onlongclick = WidgetUtil.getString(obj, "onlongclick");
		NativeObject widgetJsObj = (NativeObject) obj.get("widgets");
		PageContext item = (PageContext) WidgetUtil.createWidget(
				page, "ListReuseItem", JsListReuseItem.class);
		item.setData(obj);
		item.setTemplate(template);
		item.setId(id);
		item.setHref(href);
		item.setOnclick(onclick);
		item.setTarget(target);
		item.setIcon(icon);
		item.setValue(value);
		item.setWidgets(widgetJsObj);
		item.setOnlongclick(onlongclick);
		item.setCollapsed(collapsed);
		return item;
	}
	
	private static void updateItem(NativeObject obj,PageContext item){
		int template = WidgetUtil.getInt(obj, "template", 0);
		String id  = WidgetUtil.getString(obj, "id");
		String href = WidgetUtil.getString(obj, "href");
		String onclick = WidgetUtil.getString(obj, "onclick");
		String target = WidgetUtil.getString(obj, "target");
		String icon = WidgetUtil.getString(obj, "icon");
		String value = WidgetUtil.getString(obj, "value");
		// Prefers the key collapsed and falls back to collapse only when collapsed is absent, so
		// {collapse: true} still gives a collapsed row.
		boolean collapsed = WidgetUtil.getBoolean(obj, "collapsed");
		if (obj!=null&&obj.get("collapsed")==null) {
			collapsed = WidgetUtil.getBoolean(obj, "collapse");
		}
		String onlongclick = WidgetUtil.getString(obj, "onlongclick");
		NativeObject widgetJsObj = (NativeObject) obj.get("widgets");
		item.setData(obj);
		item.setTemplate(template);
		item.setId(id);
		item.setHref(href);
		item.setOnclick(onclick);
		item.setTarget(target);
		item.setIcon(icon);
		item.setValue(value);
		item.setCollapsed(collapsed);
		item.setWidgets(widgetJsObj);
		item.setOnlongclick(onlongclick);
		ListComponent list = item.getListComponent();
		LinkedList items = list.getReuseItems();
		for (int i = 0; i < items.size(); i++) {
			if(item==items.get(i)){
				items.set(i, item);
			}
		}
		// Runs after every field is set, so the list is notified once with the row fully updated.
		list.notifyDataSetChanged();
	}

	public String jsGet_value() {
		return getValue();
	}
	public void jsSet_value(Object value) {
		// Any value is stored as its string form.
		setValue(String.valueOf(value));
	}
	public int jsGet_template() {
		return getTemplate();
	}
	public void jsSet_template(Object value) {
		// A script number such as 2.0 is truncated to its int value; any other value goes through
		// its string form and Integer.valueOf.
		setTemplate(value instanceof Number ? ((Number) value).intValue()
				: Integer.valueOf(String.valueOf(value)));
	}
	
	public String jsGet_href() {
		return getHref();
	}
	public void jsSet_href(Object value) {
		setHref(String.valueOf(value));
	}
	
	public String jsGet_onclick() {
		return getOnclick();
	}
	public void jsSet_onclick(Object onclick) {
		setOnclick(String.valueOf(onclick));
	}
	
	public String jsGet_onlongclick() {
		return getOnlongclick();
	}
	public void jsSet_onlongclick(Object onlongclick) {
		setOnlongclick(String.valueOf(onlongclick));
	}
}
