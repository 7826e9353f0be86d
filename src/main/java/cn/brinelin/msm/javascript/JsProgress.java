/*
 * Exposes a progress view to scripts as Progress, created with the type named in its options, with
 * style and percent properties and a css call.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ProgressView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

public class JsProgress extends ProgressView {
	@Override
	public String getClassName() {
		return "Progress";
	}

	public void jsConstructor(Object options) {
		if (options instanceof NativeObject) {
			NativeObject obj = (NativeObject) options;
			String type = WidgetUtil.getString(obj, "type");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}
		applyOptions(options);
	}
	
	private void applyOptions(Object options) {

	}
	
	public static Object jsFunction_css(Context cx, Scriptable scope,
			Object[] args, Function ctor) {
		return WidgetUtil.callView(scope,args);
	}
	
	// 属性
	public String jsGet_style() {
		return getStyle();
	}

	/**
	 * Only strings are accepted; other values leave the style unchanged.
	 */
	public void jsSet_style(Object style) {
		if (style instanceof String) {
			setStyle(String.valueOf(style));
		}
	}
	
	public Float jsGet_percent() {
		return getProgress();
	}
	public void jsSet_percent(Object progress) {
		// Passes the Java string form of the value, so a script number may arrive as text like
		// 50.0.
		super.setProgress2(String.valueOf(progress));
	}
	
}
