/*
 * Horizontal rule for scripts, built from an optional object config with id, name and style, and
 * exposing those three as text properties plus a css call.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.HrBase;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 水平线
 */
public class JsHr extends HrBase {
	@Override
	public String getClassName() {
		return "Hr";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		// A config that is not an object, such as a string, is ignored and every default stays.
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			// Each setter turns its value into text with String.valueOf, so a missing key is
			// skipped and the widget's default is kept.
			Object id = WidgetUtil.getString(jo, "id");
			if (id != null) jsSet_id(id);
			Object name = WidgetUtil.getString(jo, "name");
			if (name != null) jsSet_name(name);
			Object style = WidgetUtil.getString(jo, "style");
			if (style != null) jsSet_style(style);
		}
	}

	// 设置或返回元素 Id
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object id) {
		// Any value is stored as text via String.valueOf, a null as "null".
		this.setId(String.valueOf(id));
	}

	// 设置或返回元素名称
	public void jsSet_name(Object value) {
		this.setName(String.valueOf(value));
	}

	public String jsGet_name() {
		return this.getName();
	}

	// 设置或返回元素样式
	public String jsGet_style() {
		return this.getStyle();
	}

	public void jsSet_style(Object value) {
		this.setStyle(String.valueOf(value));
	}
	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		// Returns whatever WidgetUtil.callView yields for the object css was called on and its
		// arguments.
		return WidgetUtil.callView(scope, args);
	}
}
