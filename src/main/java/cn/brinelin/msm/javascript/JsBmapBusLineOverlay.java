/*
 * Gives scripts a BmapBusLineOverlay class. After base setup, its constructor reads id, city and
 * busline from an options object through WidgetUtil.getString and applies them in that order; any
 * other argument applies nothing.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.BusLineOverlay;

public class JsBmapBusLineOverlay extends BusLineOverlay {

	@Override
	public String getClassName() {
		return "BmapBusLineOverlay";
	}
	
	public void jsConstructor(Object options) {
		super.jsConstructor();
		applyOptions(options);
	}
	
	private void applyOptions(Object options) {
		if (options instanceof NativeObject) {
			NativeObject jsObj = (NativeObject) options;
			setId(WidgetUtil.getString(jsObj, "id"));
			setCity(WidgetUtil.getString(jsObj, "city"));
			setBusLine(WidgetUtil.getString(jsObj, "busline"));
		}
	}

}
