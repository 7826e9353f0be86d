/*
 * Grid item for scripts that holds child components and a badge text; add and remove take only
 * UiComponent arguments.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.GridItemBase;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 表格子项
 */
public class JsGridItem extends GridItemBase {

	@Override
	public String getClassName() {
		return "GridItem";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	// 设置或返回徽章
	public String jsGet_badge() {
		return this.getBadge();
	}

	public void jsSet_badge(Object badge) {
		// Strings are kept as they are; a Double is cut to its integer part, so 3.9 is stored as
		// "3" and -2.5 as "-2"; any other value, null included, leaves the badge unchanged.
		if (badge instanceof String) {
			this.setBadge(String.valueOf(badge));
		} else if (badge instanceof Double) {
			this.setBadge((((Double) badge)).intValue() + "");
		}
	}

	/**
	 * 在子项尾部添加一个子控件
	 */
	public void jsFunction_add(Object arg) {
		// Anything not a UiComponent is ignored without error.
		if (arg instanceof UiComponent) {
			this.addComponent((UiComponent) arg);
		}
	}

	/**
	 * 删除指定子控件
	 */
	public void jsFunction_remove(Object arg) {
		if (arg instanceof UiComponent) {
			this.removeComponent((UiComponent) arg);
		}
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
