/*
 * Implements the script-facing Button class on top of BaseButton. Rhino calls jsConstructor on a
 * script new. That call picks the base style from the type attribute, then copies the other
 * attributes through the same jsSet_ setters that scripts use. Property getters and setters are
 * thin bridges to the base class and convert script values to text on the way in. The static
 * functions forward the calling script object to WidgetUtil for styling and animation, or to
 * PhonePlugin to register a touch listener.
 */
package cn.brinelin.msm.javascript;

import app.bridge.PhonePlugin;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.BaseButton;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * 按钮控件，支持2种样式，一种是传统的按钮，一种是点击时的链接
 * 
 * @exampleAttrib {"type":"","id":"","style":"","text":"","confirm":"","target":"","href":"","disabled":"","icon":"","onclick":""}
 */
public class JsButton extends BaseButton {
	/**
	 * Rhino exposes the widget to scripts under this name, so scripts create it with new
	 * Button(...).
	 */
	@Override
	public String getClassName() {
		return "Button";
	}

	public JsButton() {
	}

	/**
	 * An object argument gives its type attribute to the base constructor and then supplies the
	 * other attributes. Any other argument gives the base a null type, and only a String is then
	 * used, as the button text. For example, new Button("OK") yields a null type and the text
	 * "OK".
	 */
	public void jsConstructor(Object properties) {

		if (properties instanceof NativeObject) {
			String type = WidgetUtil.getString((NativeObject) properties, "type");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}

		loadAttributes(properties);
	}

	private void loadAttributes(Object properties) {
		if (properties instanceof NativeObject) {
			NativeObject attribs = (NativeObject) properties;
			// Each raw value is stringified; a missing text attribute is skipped rather than
			// turned into text.
			if (attribs.get("id") != null) jsSet_id(attribs.get("id"));
			if (attribs.get("style") != null) jsSet_style(attribs.get("style"));
			if (attribs.get("confirm") != null) jsSet_confirm(attribs.get("confirm"));
			if (attribs.get("target") != null) jsSet_target(attribs.get("target"));
			if (attribs.get("href") != null) jsSet_href(attribs.get("href"));
			if (attribs.get("icon") != null) jsSet_icon(attribs.get("icon"));
			// disabled and onclick are set even when the key is absent. NativeObject's Map get
			// returns null for a missing key, so disabled then receives the text "null" and the
			// handler receives null.
			jsSet_disabled(attribs.get("disabled"));
			jsSet_onclick(attribs.get("onclick"));

		} else if (properties instanceof String) {
			jsSet_text(String.valueOf(properties));
		}
	}

	// ====================Properties==================

	/**
	 * get component id
	 * 
	 * @example <div id="comp1"></div>
	 */
	public String jsGet_id() {
		return getId();
	}

	/**
	 * The text setters in this class stringify with String.valueOf, so a null argument is stored
	 * as the text "null".
	 */
	public void jsSet_id(Object object) {
		setId(String.valueOf(object));
	}

	/**
	 * 控件的css样式重定义
	 */
	public String jsGet_style() {
		return getStyle();
	}

	public void jsSet_style(Object value) {
		setStyle(String.valueOf(value));
	}

	/**
	 * 设置或获取按钮上显示的文字。
	 * 
	 * @example alert($('buttonId').text);
	 */
	public String jsGet_text() {
		return getText();
	}

	public void jsSet_text(Object object) {
		setText(String.valueOf(object));
	}

	/**
	 * 如果被设置，在点击按钮之前需要进行一次确认，确认框的信息就是本属性的值
	 */
	public String jsGet_confirm() {
		return getConfirm();
	}

	public void jsSet_confirm(Object object) {
		setConfirm(String.valueOf(object));
	}

	/**
	 * 如果被设置，在点击按钮之后要根据URL去打开一个远程链接。
	 */
	public String jsGet_target() {
		return getTarget();
	}

	public void jsSet_target(Object object) {
		setTarget(String.valueOf(object));
	}

	/**
	 * 当设置了target之后，该属性是远程URL的记录
	 */
	public String jsGet_href() {
		return getHref();
	}

	public void jsSet_href(Object object) {
		setHref(String.valueOf(object));
	}

	/**
	 * 按钮上指定的图标
	 */
	public String jsGet_icon() {
		return getIcon();
	}

	public void jsSet_icon(Object object) {
		setIcon(String.valueOf(object));
	}

	/**
	 * 设置或获取按钮是否可用
	 */
	public boolean jsGet_disabled() {
		return isDisabled();
	}

	/**
	 * The raw value is turned into text before the base class interprets it, while the getter
	 * reports a boolean.
	 */
	public void jsSet_disabled(Object object) {
		setDisabled(String.valueOf(object));
	}

	/**
	 * Returns whatever handler object was last stored by jsSet_onclick, which does not check that
	 * it is a function.
	 */
	public Object jsGet_onclick() {
		return getHandler();
	}

	public void jsSet_onclick(Object object) {
		setHandler(object);
	}

	// ====================functions==================

	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter receives the calling script
		// object, so the style call applies to this button; args pass through unchanged.
		return WidgetUtil.callView(scope, args);
	}

	public static void jsFunction_transition(Context s,
			Scriptable scope, Object[] args, Function f) {
		// Same delegation pattern as css: the calling button and the raw arguments go to
		// WidgetUtil.
		WidgetUtil.applyAnimations(scope, args);
	}

	public static void jsFunction_animate(Context s,
			Scriptable scope, Object[] args, Function f) {
		WidgetUtil.animateWithStyle(scope, args);
	}

	/**
	 * 按住录音：当按下时开始录音，松手时停止录音
	 */
	public static Object jsFunction_pressRecordSound(Context thisObj,
			Scriptable scope, Object[] args, Function funObj) {
		// Resolves the widget's AppUi from the calling script object; its activity, the UI and the
		// options object are handed to the touch listener.
		AppUi ui = WidgetUtil.unwrapWidget(scope);

		// 事件注册。
		if (args.length == 1 && args[0] instanceof NativeObject) {
			PhonePlugin.setTouchListener(ui.getActivity(), ui, scope,
					(NativeObject) args[0]);
		}
		// A listener is registered only for exactly one object argument, but the calling object is
		// returned either way so script calls can chain.
		return scope;
	}
}
