package cn.brinelin.msm.javascript;

import dg.bs_2;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.BusLineOverlayComponent;

/**
 * Only id, city and busline are read from the options; any other keys are ignored.
 */
public class JsBmapBusLineOverlay extends BusLineOverlayComponent {

	@Override
	public String getClassName() {
		return "BmapBusLineOverlay";
	}
	
	/**
	 * Options are applied after base construction, so the setters work on an initialized
	 * component.
	 */
	public void jsConstructor(Object options) {
		super.jsConstructor();
		applyOptions(options);
	}
	
	private void applyOptions(Object options) {
		if (options instanceof bs_2) {
			bs_2 jsObj = (bs_2) options;
			setId(WidgetUtil.getString(jsObj, "id"));
			setCity(WidgetUtil.getString(jsObj, "city"));
			setBusLine(WidgetUtil.getString(jsObj, "busline"));
		}
	}

}
