/*
 * Icon widget for scripts: the config is either an object with id, style, effect, src, badge and
 * onclick, or a plain string taken as src. Properties map to the base widget, and css, transition
 * and animate pass the called-on object and arguments to WidgetUtil helpers.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.IconBase;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 展示图标
 */
public class JsIcon extends IconBase {

	@Override
	public String getClassName() {
		return "Icon";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			// Each key is passed as read with no presence check; the text setters store whatever
			// they receive through String.valueOf, badge skips values that are neither String nor
			// Double, and onclick stores the value as is.
			this.jsSet_id(jo.get("id"));
			this.jsSet_style(jo.get("style"));
			this.jsSet_effect(jo.get("effect"));
			this.jsSet_src(jo.get("src"));
			this.jsSet_badge(jo.get("badge"));
			this.jsSet_onclick(jo.get("onclick"));
		} else if (config instanceof String) {
			this.jsSet_src(String.valueOf(config));
		}
	}

	// ID
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object e) {
		this.setId(String.valueOf(e));
	}

	// 样式
	public String jsGet_style() {
		return this.getStyle();
	}

	public void jsSet_style(Object e) {
		this.setStyle(String.valueOf(e));
	}

	// 链接地址
	public String jsGet_src() {
		return this.getSrc();
	}

	public void jsSet_src(Object e) {
		this.setSrc(String.valueOf(e));
	}

	// 设置或返回徽章
	public String jsGet_badge() {
		return this.getBadge();
	}

	public void jsSet_badge(Object badge) {
		if (badge instanceof String) {
			this.setBadge(String.valueOf(badge));
		} else if (badge instanceof Double) {
			// A Double keeps only its integer part, so 4.7 shows as "4"; other types leave the
			// badge unchanged.
			this.setBadge((((Double) badge)).intValue() + "");
		}
	}

	// 图标动画效果
	public String jsGet_effect() {
		return this.getEffect();
	}

	public void jsSet_effect(Object e) {
		this.setEffect(String.valueOf(e));
	}

	// 点击处理方法(回调)
	public Object jsGet_onclick() {
		return this.getHandler();
	}

	public void jsSet_onclick(Object handler) {
		// No type check here, so any value is kept as the handler.
		this.setHandler(handler);
	}

	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		return WidgetUtil.callView(scope, args);
	}

	public static void jsFunction_transition(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		WidgetUtil.applyAnimations(scope, args);
	}

	public static void jsFunction_animate(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		WidgetUtil.animateWithStyle(scope, args);
	}

	public void jsFunction_play(String animate) {
		// Rhino converts the script argument to a String before this runs.
		this.play(animate);
	}

	public void jsFunction_stop() {
		this.stop();
	}
}
