/*
 * Date-time picker field for scripts, configured from an object with id, name, style, value,
 * remember, format, placeholder, readonly and disabled, each read with WidgetUtil.getString. Its
 * format property is backed by the base pattern, maxlength can only be set by property assignment,
 * and style and value accept String input only.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.DateTimePickerField;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 日期时间选择框
 */
public class JsInputDateTime extends DateTimePickerField {

	@Override
	public String getClassName() {
		return "InputDateTime";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			// Non-object configs are ignored, keeping the picker's defaults.
			jsSet_id(WidgetUtil.getString(jo, "id"));
			jsSet_name(WidgetUtil.getString(jo, "name"));
			jsSet_style(WidgetUtil.getString(jo, "style"));
			jsSet_value(WidgetUtil.getString(jo, "value"));
			jsSet_remember(WidgetUtil.getString(jo, "remember"));
			jsSet_format(WidgetUtil.getString(jo, "format"));
			jsSet_placeholder(WidgetUtil.getString(jo, "placeholder"));
			jsSet_readonly(WidgetUtil.getString(jo, "readonly"));
			jsSet_disabled(WidgetUtil.getString(jo, "disabled"));

		}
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
		// Only a String changes the style; anything else leaves it as it was.
		if (value instanceof String) {
			this.setStyle(String.valueOf(value));
		}
	}

	public String jsGet_value() {
		return this.getValue2();
	}


	public void jsSet_value(Object value) {
		// A null or non-String value keeps the current value.
		if (value instanceof String) {
			this.setValueText(String.valueOf(value));
		}
	}

	public boolean jsGet_remember() {
		return this.isActive();
	}

	public void jsSet_remember(Object value) {
		// Written through restoreValue but read back through isActive.
		this.restoreValue(String.valueOf(value));
	}

	public String jsGet_format() {
		// The format text is the picker's pattern; setting format replaces it via setPattern.
		return this.getPattern();
	}

	public void jsSet_format(Object value) {
		this.setPattern(String.valueOf(value));
	}


	// 设置或返回占位符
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
		// Converted with String.valueOf; the getter returns the base widget's int.
		this.setMaxLength(String.valueOf(value));
	}

	// 设置或返回 readonly
	public boolean jsGet_readonly() {
		return this.isReadOnly();
	}

	public void jsSet_readonly(Object value) {
		// readonly is written as text and read back as a boolean from isReadOnly.
		this.setReadOnly2(String.valueOf(value));
	}

	// 设置或返回 disabled
	public boolean jsGet_disabled() {
		return this.bindToForm();
	}

	public void jsSet_disabled(Object value) {
		// disabled is written as text, and reading it returns bindToForm().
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
		this.giveFocus();
	}

	/**
	 * 取消焦点
	 */
	public void jsFunction_blur() {
		this.releaseFocus();
	}
}
