package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TabBarItem;

import app.diagnostic.WidgetUtil;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * Script-facing tab bar item with current state and badge text.
 */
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
	 * The value is stringified, so script true arrives as "true".
	 */
	public void jsSet_current(Object current) {
		this.setCurrent(String.valueOf(current));
	}
	public static Object jsFunction_css(ScriptRuntime cx, ScriptArgs args,
			Object[] o, ScriptFunction2 f) {
		return WidgetUtil.callView(args, o);
	}
	public String jsGet_badge() {
		return this.getBadge();
	}
	public void jsSet_badge(Object badge) {
		this.setBadge(String.valueOf(badge));
	}
}
