/*
 * Exposes a popup menu to scripts as PopMenu, built from PopupRow children that add inserts and
 * remove drops; other arguments are ignored.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PopupRow;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

public class JsPopMenu extends PopupView {
	@Override
	public String getClassName() {
		return "PopMenu";
	}

	/**
	 * The type option goes to the inherited constructor; without an options object it gets null.
	 */
	public void jsConstructor(Object config) {
		if (config instanceof NativeObject) {
			NativeObject options = (NativeObject) config;
			String type = (String) WidgetUtil.getString(options,"type");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}
	}

	/**
	 * Rhino passes the menu as scope. One UiComponent argument shows the menu relative to that
	 * widget, while one argument of another type shows nothing. No arguments, or two or more, call
	 * plain show. The menu is returned for chaining.
	 */
	public static Object jsFunction_show(Context rt, Scriptable scope, Object[] args,
			Function func) {
		WidgetUtil.unwrapWidget(scope);
		PopupView pm = (PopupView) scope;
		if(args.length==1){
			if(args[0] instanceof UiComponent){
				UiComponent component = (UiComponent) args[0];
				pm.showRelativeTo(component);
			}
		}else{
			pm.show();
		}
		return scope;
	}

	public void jsFunction_open() {
		super.show();
	}
	
	public void jsFunction_dismiss() {
		super.dismiss();
	}

	public void jsFunction_add(Object item) {
		if (item instanceof PopupRow) {
			PopupRow row = (PopupRow) item;
			super.insertRow(row);
		}
	}

	public void jsFunction_remove(Object item) {
		if (item instanceof PopupRow) {
			PopupRow row = (PopupRow) item;
			super.removeRow(row);
		}
	}

	public void jsFunction_clear() {
		clearRows();
	}
}
