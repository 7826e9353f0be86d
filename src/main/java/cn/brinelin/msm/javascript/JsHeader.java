/*
 * Header container for scripts: add takes a component object directly, while remove and contains
 * first look the argument up through the page's $ method.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 头部
 */
public class JsHeader extends HeaderBase {

	@Override
	public String getClassName() {
		return "Header";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	/**
	 * 在子项尾部添加一个子控件
	 */
	public void jsFunction_add(Object arg) {
		// Only UiComponent arguments are added; others are ignored.
		if (arg instanceof UiComponent) {
			this.addComponent((UiComponent) arg);
		}
	}

	/**
	 * 删除指定子控件
	 */
	public void jsFunction_remove(Object arg) {
		// The inherited page must be a JsPage or the cast throws; a null lookup result removes
		// nothing.
		UiComponent item = ((JsPage) page).$(arg);
		if (item instanceof UiComponent) {
			this.removeComponent((UiComponent) item);
		}
	}
	/**
	 * 查询指定子控件是否在子项中
	 */
	public boolean jsFunction_contains(Object arg) {
		UiComponent item = ((JsPage) page).$(arg);
		if (item instanceof UiComponent) {
			return this.containsComponent((UiComponent) item);
		}
		// Also false when the lookup gives null.
		return false;
	}

	/**
	 * 清除所有子控件
	 */
	public void jsFunction_clear() {
		this.clearComponents();
	}
	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		return WidgetUtil.callView(scope, args);
	}
}
