/*
 * Exposes a list row column to scripts as the ListItemColumn class. It holds widgets that can be
 * added, removed or cleared, a back-reference to its list item, and a click handler given as a
 * name or a function.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * The JsListItemColumn class implements the scriptable ListItemColumn object.
 */
public class JsListItemColumn extends UiListColumn {

	@Override
	public String getClassName() {
		return "ListItemColumn";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	/**
	 * Values that are not UiComponent instances are ignored.
	 */
	public void jsFunction_add(Object item) {
		if (item instanceof UiComponent) {
			super.addWidget((UiComponent) item);
		}
	}

	public void jsFunction_remove(Object item) {
		if (item instanceof UiComponent) {
			super.removeWidget((UiComponent) item);
		}
	}

	public void jsFunction_clear() {
		super.clearWidgets();
	}

	public void jsSet_listItem(Object arg1) {
		// Values that are not list items are ignored, so the current back-reference is kept.
		if (arg1 instanceof UiListItem) {
			super.setListItem((UiListItem) arg1);
		}
	}

	public UiListItem jsGet_listItem() {
		return super.getListItem();
	}

	public static Object jsFunction_css(Context cntx, Scriptable scope,
			Object[] args, Function ctorObj) {
		return WidgetUtil.callView(scope, args);
	}

	/**
	 * Returns whatever handler is stored, either the name or the function.
	 */
	public Object jsGet_onclick() {
		return getClickHandler();
	}

	public void jsSet_onclick(Object arg) {
		// Strings and functions are stored, and any other value leaves the previous handler in
		// place.
		if (arg instanceof String) {
			setOnClick((Object) String.valueOf(arg));
		} else if (arg instanceof Function) {
			setOnClick((Object) (Function) arg);
		}
	}
}
