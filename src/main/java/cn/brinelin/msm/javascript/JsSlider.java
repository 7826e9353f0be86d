/*
 * Exposes a seek bar to scripts as the "Slider" class. Construction reads plain values from an
 * options object with WidgetUtil.getString and event handlers with WidgetUtil.getFunction, then
 * sends each through the matching jsSet_ setter, so the constructor and later script assignments
 * share one path. Handlers go to separate base slots for change, click, focus and blur, and
 * reading an on* property back gives its event name rather than the function.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SeekBarItem;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import util.StringUtils;

public class JsSlider extends SeekBarItem {

	@Override
	public String getClassName() {
		return "Slider";
	}
	public void jsConstructor(Object scriptObject) {
		super.jsConstructor();
		applyScriptProperties(scriptObject);
	}
	/**
	 * Handlers are fetched with getFunction, and each jsSet_on* setter ignores anything that is
	 * not a Function.
	 */
	private void applyScriptProperties(Object scriptObject) {
		if (scriptObject instanceof NativeObject) {
			NativeObject map = (NativeObject) scriptObject;
			jsSet_id(WidgetUtil.getString(map, "id"));
			jsSet_name(WidgetUtil.getString(map, "name"));
			jsSet_style(WidgetUtil.getString(map, "style"));
			jsSet_value(WidgetUtil.getString(map, "value"));
			jsSet_remember(WidgetUtil.getString(map, "remember"));
			jsSet_readonly(WidgetUtil.getString(map, "readonly"));
			jsSet_disabled(WidgetUtil.getString(map, "disabled"));
			jsSet_onchange(WidgetUtil.getFunction(map, "onchange"));
			jsSet_onclick(WidgetUtil.getFunction(map, "onclick"));
			jsSet_onfocus(WidgetUtil.getFunction(map, "onfocus"));
			jsSet_onblur(WidgetUtil.getFunction(map, "onblur"));
		}
	}
	public void jsSet_onblur(Object scriptFunction2) {
		if(scriptFunction2 instanceof Function){
			this.setBlurHandler((Function)scriptFunction2);
		}
	}
	/**
	 * Returns the fixed event name, not the stored handler; the other on* getters behave the same
	 * way.
	 */
	public String jsGet_onblur() {
		return "onblur";
	}
	public void jsSet_onfocus(Object scriptFunction2) {
		if(scriptFunction2 instanceof Function){
			this.setFocusHandler((Function)scriptFunction2);
		}
	}
	public String jsGet_onfocus() {
		return "onfocus";
	}
	/**
	 * onclick is stored through the base setHandler slot, while change, focus and blur have their
	 * own setters.
	 */
	public void jsSet_onclick(Object scriptFunction2) {
		if(scriptFunction2 instanceof Function){
			this.setHandler((Function)scriptFunction2);
		}
	}
	public String jsGet_onclick() {
		return "onclick";
	}
	public void jsSet_onchange(Object scriptFunction2) {
		if(scriptFunction2 instanceof Function){
			this.setValueChangedHandler((Function)scriptFunction2);
		}
	}
	public String jsGet_onchange() {
		return "onchange";
	}
	public String jsGet_id() {
		return this.getId();
	}
	public void jsSet_id(Object id) {
		this.setId(String.valueOf(id));
	}
	public void jsSet_name(Object name) {
		this.setName(String.valueOf(name));
	}
	public String jsGet_name() {
		return this.getName();
	}
	public String jsGet_style() {
		return this.getStyle();
	}
	public void jsSet_style(Object style) {
		if(style instanceof String){
			this.setStyle(String.valueOf(style));
		}
	}
	public String jsGet_value() {
		return this.getValueText();
	}
	/**
	 * Strings are stored as given. A Double is written as text with a whole number losing its
	 * fraction: 5.0 gives "5.0", whose digits after the point are all zeros, so "5" is stored,
	 * while 5.25 stays "5.25". A Double is stored only when StringUtils.isNumeric accepts its
	 * text, and any other type is ignored.
	 */
	public void jsSet_value(Object obj) {
		if(obj instanceof String){
			this.setValueText(String.valueOf(obj));
		}else if(obj instanceof Double){
			String value = String.valueOf(obj);
			if(StringUtils.isNumeric(value)){
				// a number whose fraction is all zeros is passed as a whole number
				String[] floatNum = value.split("[.]");
				// floatNum[1] is the part after the point; the loop stops at the first digit that
				// is not zero.
				int length = floatNum[1].length();
				boolean bl = true;
				for (int i = 0; i < length; i++) {
					if('0' != floatNum[1].charAt(i)){
						bl=false;
						break;
					}
				}
				if(bl){
					// intValue drops the zero fraction, so "12.00" is stored as "12".
					this.setValueText(String.valueOf(Double.valueOf(value).intValue()));
				}else{
					this.setValueText(String.valueOf(value));
				}
			}
		}
	}
	public boolean jsGet_remember() {
		return this.isActive();
	}
	/**
	 * The remember flag is passed as text to restoreValue and read back through isActive.
	 */
	public void jsSet_remember(Object remember) {
		this.restoreValue(String.valueOf(remember));
	}
	public int jsGet_maxlength() {
		return this.getMax();
	}
	/**
	 * maxlength is not read by the constructor, so only a later script assignment sets it; it goes
	 * to setMax2 as text and reads back through getMax.
	 */
	public void jsSet_maxlength(Object maxLength) {
		this.setMax2(String.valueOf(maxLength));
	}
	public boolean jsGet_readonly() {
		return this.isReadOnly();
	}
	public void jsSet_readonly(Object readOnly) {
		this.setReadOnly(String.valueOf(readOnly));
	}
	public boolean jsGet_disabled() {
		return this.isDisabled();
	}
	public void jsSet_disabled(Object disabled) {
		this.setDisabled(String.valueOf(disabled));
	}
	public static Object jsFunction_css(Context cx, Scriptable args,
			Object[] o, Function f) {
		return WidgetUtil.callView(args, o);
	}
	/**
	 * focus and blur forward to the base focus and clearFocus2 calls.
	 */
	public void jsFunction_focus() {
		super.focus();
	}
	public void jsFunction_blur() {
		super.clearFocus2();
	}

}
