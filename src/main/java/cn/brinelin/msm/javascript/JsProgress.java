package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ProgressView;

import dg.bs_2;
import dg.cs_2;
import dg.k_2;
import dg.z_2;

import app.diagnostic.WidgetUtil;

/**
 * Script-facing progress view; the optional "type" option is passed to the base constructor.
 */
public class JsProgress extends ProgressView {
	@Override
	public String getClassName() {
		return "Progress";
	}

	public void jsConstructor(Object options) {
		if (options instanceof bs_2) {
			bs_2 obj = (bs_2) options;
			String type = WidgetUtil.getString(obj, "type");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}
		// applyOptions is empty, so only "type" is applied.
		applyOptions(options);
	}
	
	private void applyOptions(Object options) {

	}
	
	public static Object jsFunction_css(k_2 cx, cs_2 scope,
			Object[] args, z_2 ctor) {
		return WidgetUtil.callView(scope,args);
	}
	
	// 属性
	public String jsGet_style() {
		return getStyle();
	}

	public void jsSet_style(Object style) {
		if (style instanceof String) {
			setStyle(String.valueOf(style));
		}
	}
	
	public Float jsGet_percent() {
		return getProgress();
	}
	public void jsSet_percent(Object progress) {
		// The value is passed as text, so a script number reaches the view as something like
		// "50.0".
		super.setProgress2(String.valueOf(progress));
	}
	
}
