/*
 * Email input field for scripts. An object config sets the text properties and the change, click,
 * focus and blur handlers; a handler stays registered until another Function replaces it. Reading
 * a handler property gives back only its event name as fixed text, not the function. style and
 * value take String input only.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.EmailField;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 邮件输入框
 */
public class JsInputEmail extends EmailField {

	@Override
	public String getClassName() {
		return "InputEmail";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		// Only an object config is read. Handlers are fetched as functions, and setters skip
		// anything that is not a Function.
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			jsSet_id(WidgetUtil.getString(jo, "id"));
			jsSet_name(WidgetUtil.getString(jo, "name"));
			// style and value from getString are applied only when they are Strings.
			jsSet_style(WidgetUtil.getString(jo, "style"));
			jsSet_value(WidgetUtil.getString(jo, "value"));
			jsSet_remember(WidgetUtil.getString(jo, "remember"));
			jsSet_placeholder(WidgetUtil.getString(jo, "placeholder"));
			jsSet_readonly(WidgetUtil.getString(jo, "readonly"));
			jsSet_disabled(WidgetUtil.getString(jo, "disabled"));
			// 设置或返回元素的onChange
			jsSet_onchange(WidgetUtil.getFunction(jo, "onchange"));
			// 设置或返回元素的onClick
			jsSet_onclick(WidgetUtil.getFunction(jo, "onclick"));
			// 设置或返回元素的onFocus
			jsSet_onfocus(WidgetUtil.getFunction(jo, "onfocus"));
			// 设置或返回元素的onBlur
			jsSet_onblur(WidgetUtil.getFunction(jo, "onblur"));

		}
	}

	// 设置或返回元素的onBlur
	public void jsSet_onblur(Object value) {
		// Non-Function values, null included, are ignored, so assigning null keeps the previous
		// handler.
		if (value instanceof Function) {
			this.setOnBlurHandler((Function) value);
		}
	}

	public String jsGet_onblur() {
		return "onblur";
	}

	// 设置或返回元素的onFocus
	public void jsSet_onfocus(Object value) {
		if (value instanceof Function) {
			this.setOnFocusHandler((Function) value);
		}
	}

	public String jsGet_onfocus() {
		return "onfocus";
	}

	// 设置或返回元素的onClick
	public void jsSet_onclick(Object value) {
		if (value instanceof Function) {
			// Click handlers are stored with setHandler; the other three events use their own
			// setters.
			this.setHandler((Function) value);
		}
	}

	public String jsGet_onclick() {
		return "onclick";
	}

	// 设置或返回元素的onChange
	public void jsSet_onchange(Object value) {
		if (value instanceof Function) {
			this.setOnChangeHandler((Function) value);
		}
	}

	public String jsGet_onchange() {
		return "onchange";
	}

	// 设置或返回元素 Id
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object id) {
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
		if (value instanceof String) {
			// Non-String input, such as a number, is dropped silently.
			this.setStyle(String.valueOf(value));
		}
	}

	public String jsGet_value() {
		return this.getValue2();
	}

	public void jsSet_value(Object value) {
		if (value instanceof String) {
			// A value that is not a String, such as 42 from a script, leaves the field unchanged.
			this.setValueText(String.valueOf(value));
		}
	}

	public boolean jsGet_remember() {
		return this.isActive();
	}

	public void jsSet_remember(Object value) {
		// Written via restoreValue, read back via isActive.
		this.restoreValue(String.valueOf(value));
	}


	public String jsGet_placeholder() {
		return this.getHint2();
	}

	public void jsSet_placeholder(Object value) {
		this.setHint2(String.valueOf(value));
	}

	// 设置或返回最大长度
	public int jsGet_maxlength() {
		return this.getMaxLength();
	}

	public void jsSet_maxlength(Object value) {
		// Stored as text; the getter gives the base int.
		this.setMaxLength(String.valueOf(value));
	}

	// 设置或返回 readonly
	public boolean jsGet_readonly() {
		return this.isReadOnly();
	}

	public void jsSet_readonly(Object value) {
		// readonly goes in as text and comes out as the boolean from isReadOnly.
		this.setReadOnly2(String.valueOf(value));
	}

	// 设置或返回 disabled
	public boolean jsGet_disabled() {
		return this.bindToForm();
	}

	public void jsSet_disabled(Object value) {
		// disabled is set from text, and its getter returns bindToForm().
		this.setDisabled(String.valueOf(value));
	}

	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		return WidgetUtil.callView(scope, args);
	}

	/**
	 * 设置输入框获取焦点。
	 */
	public void jsFunction_focus() {
		// Exposed to scripts as focus(); blur() and closekeyboard() below call releaseFocus and
		// hideKeyboard separately, so blurring alone does not call hideKeyboard.
		this.giveFocus();
	}

	/**
	 * 取消焦点
	 */
	public void jsFunction_blur() {
		this.releaseFocus();
	}

	public void jsFunction_closekeyboard() {
		this.hideKeyboard();
	}
}
