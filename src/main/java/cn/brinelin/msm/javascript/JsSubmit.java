/*
 * Exposes a button to scripts as the "InputSubmit" class. The constructor reads id, name, style,
 * value, remember and disabled from an options object with WidgetUtil.getString and routes each
 * through the same jsSet_ setter scripts use later, then attaches an onclick function if one is
 * present. Unlike the slider, there is no onclick script property here, so a click handler can
 * only be given at construction.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ButtonItem;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsSubmit extends ButtonItem {
	@Override
	public String getClassName() {
		return "InputSubmit";
	}

	public void jsConstructor(Object scriptObject) {
		super.jsConstructor();
		applyScriptProperties(scriptObject);
	}

	private void applyScriptProperties(Object scriptObject) {
		if (scriptObject instanceof NativeObject) {
			NativeObject map = (NativeObject) scriptObject;
			jsSet_id(WidgetUtil.getString(map, "id"));
			jsSet_name(WidgetUtil.getString(map, "name"));
			jsSet_style(WidgetUtil.getString(map, "style"));
			jsSet_value(WidgetUtil.getString(map, "value"));
			jsSet_remember(WidgetUtil.getString(map, "remember"));
			jsSet_disabled(WidgetUtil.getString(map, "disabled"));
			Function scriptFunction = WidgetUtil.getFunction(map,
					"onclick");
			// A null result skips setHandler, so the base handler slot is left as it was.
			if (scriptFunction != null) {
				this.setHandler(scriptFunction);
			}
		}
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
		if (style instanceof String) {
			this.setStyle(String.valueOf(style));
		}
	}

	public String jsGet_value() {
		return this.getValueText();
	}

	/**
	 * Only String arguments are stored; any other value is ignored and the current value text
	 * stays.
	 */
	public void jsSet_value(Object obj) {
		if (obj instanceof String) {
			this.setValueText(String.valueOf(obj));
		}
	}

	public boolean jsGet_remember() {
		return this.isActive();
	}

	/**
	 * The remember flag goes to restoreValue as text and reads back through isActive.
	 */
	public void jsSet_remember(Object remember) {
		this.restoreValue(String.valueOf(remember));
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
}
