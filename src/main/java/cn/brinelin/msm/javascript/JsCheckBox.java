/*
 * Exposes a toggle view to scripts as the CheckBox class. An object passed to new supplies a type
 * for the base constructor, and then each attribute is pushed through the matching jsSet_ setter.
 * Setters convert script values to text for the base class, while several getters report booleans.
 * css is forwarded to the shared view helper for the calling object.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.ToggleView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * 
 * @exampleAttrib
 *                {"id":"","name":"","style":"","value":"","checked":"","remember"
 *                :"","disabled":"","onclick":""}
 */
public class JsCheckBox extends ToggleView {

	@Override
	public String getClassName() {
		return "CheckBox";
	}

	public JsCheckBox() {
	}

	/**
	 * Only an object argument runs the base constructor, with its type attribute. Any other
	 * argument skips it, and loadAttributes then does nothing.
	 */
	public void jsConstructor(Object properties) {

		if (properties instanceof NativeObject) {
			String type = WidgetUtil.getString((NativeObject) properties, "type");
			super.jsConstructor(type);
		}

		loadAttributes(properties);
	}

	private void loadAttributes(Object properties) {
		if (properties instanceof NativeObject) {
			NativeObject attribs = (NativeObject) properties;
			// Every attribute is passed on whether present or not, so each setter's own check
			// decides. style and value ignore anything that is not a String, while id, name,
			// checked, remember and disabled are stringified.
			jsSet_id(WidgetUtil.getString(attribs, "id"));
			jsSet_name(WidgetUtil.getString(attribs, "name"));
			jsSet_style(WidgetUtil.getString(attribs, "style"));
			jsSet_value(WidgetUtil.getString(attribs, "value"));
			jsSet_checked(WidgetUtil.getString(attribs, "checked"));
			jsSet_remember(WidgetUtil.getString(attribs, "remember"));
			jsSet_disabled(WidgetUtil.getString(attribs, "disabled"));
			// onclick is fetched as a function; the setter accepts it only if it is a
			// Function.
			jsSet_onclick(WidgetUtil.getFunction(attribs, "onclick"));
		}
	}

	// ====================Properties================
	/**
	 * get component id
	 * 
	 * @example <div id="comp1"></div>
	 */
	public String jsGet_id() {
		return getId();
	}

	public void jsSet_id(Object object) {
		setId(String.valueOf(object));
	}

	public void jsSet_name(Object object) {
		setName(String.valueOf(object));
	}

	public String jsGet_name() {
		return getName();
	}

	public String jsGet_style() {
		return getStyle();
	}

	public void jsSet_style(Object value) {
		if (value instanceof String) {
			setStyle(String.valueOf(value));
		}
	}

	/**
	 * The value getter returns the value of the name/value pair, not the stored value text.
	 */
	public String jsGet_value() {
		return getValueText();
	}

	public void jsSet_value(Object object) {
		if (object instanceof String) {
			setValueText(String.valueOf(object));
		}
	}

	public String jsGet_text() {
		return getText();
	}

	public void jsSet_text(Object object) {
		if (object instanceof String) {
			setText(String.valueOf(object));
		}
	}

	public boolean jsGet_checked() {
		return isChecked();
	}

	/**
	 * checked is written as text for the base class to parse and read back as a boolean.
	 */
	public void jsSet_checked(Object object) {
		this.setChecked(String.valueOf(object));
	}

	public boolean jsGet_remember() {
		return isActive();
	}

	/**
	 * remember is written through restoreValue and read back through isActive.
	 */
	public void jsSet_remember(Object object) {
		restoreValue(String.valueOf(object));
	}

	public boolean jsGet_disabled() {
		return this.isDisabled();
	}

	public void jsSet_disabled(Object object) {
		this.setDisabled(String.valueOf(object));
	}

	// TODO onclick事件
	public String jsGet_onclick() {
		return "onclick";
	}

	/**
	 * Values that are not a Function, including null, leave the current handler unchanged.
	 */
	public void jsSet_onclick(Object object) {
		if (object instanceof Function) {
			setHandler((Function) object);
		}
	}

	// ====================functions===================

	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter receives the calling
		// checkbox, so the style rules apply to it.
		return WidgetUtil.callView(scope, args);
	}

}
