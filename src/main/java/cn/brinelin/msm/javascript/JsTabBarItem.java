/*
 * Exposes a tab bar entry to scripts as "TabBarItem", with current and badge passed to the base
 * setters as text. JsTabBar accepts only instances of this class in add and remove.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TabBarItem;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsTabBarItem extends TabBarItem {

    @Override
    public String getClassName() {
        return "TabBarItem";
    }
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	public boolean jsGet_current() {
		return super.isCurrent();
	}
	/**
	 * Any value is converted with String.valueOf, so true arrives as "true" and null as "null";
	 * setCurrent decides what that text means.
	 */
	public void jsSet_current(Object current) {
		this.setCurrent(String.valueOf(current));
	}
	public static Object jsFunction_css(Context cx, Scriptable args,
			Object[] o, Function f) {
		return WidgetUtil.callView(args, o);
	}
	public String jsGet_badge() {
		return this.getBadge();
	}
	public void jsSet_badge(Object badge) {
		this.setBadge(String.valueOf(badge));
	}
}
