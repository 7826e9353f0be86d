/*
 * Exposes a tab bar model to scripts as "TabBar", holding its children in the base item list. add
 * and remove act only on JsTabBarItem instances and ignore any other value, and clear empties the
 * list.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TabbarTabsModel;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsTabBar extends TabbarTabsModel {
	@Override
	public String getClassName() {
		return "TabBar";
	}

	public void jsConstructor(Object arg0) {
		super.jsConstructor();
	}

	public void jsFunction_add(Object arg0) {
		if (arg0 instanceof JsTabBarItem) {
			JsTabBarItem tabBarItem = ((JsTabBarItem) arg0);
			this.addItem(tabBarItem);
		}
	}

	public void jsFunction_remove(Object arg0) {
		if (arg0 instanceof JsTabBarItem) {
			JsTabBarItem tabBarItem = ((JsTabBarItem) arg0);
			this.removeItem(tabBarItem);
		}
	}

	public void jsFunction_clear() {
		this.clearItems();
	}

	/**
	 * Forwards the calling object and the script's argument array to WidgetUtil.callView, as the
	 * other widgets do.
	 */
	public static Object jsFunction_css(Context cx, Scriptable args,
			Object[] o, Function f) {
		return WidgetUtil.callView(args, o);
	}
}
