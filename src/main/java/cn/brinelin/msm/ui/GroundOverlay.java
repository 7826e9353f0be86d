package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.GroundOverlayOptions;

/**
 * An image laid on the map at the overlay's point; transparency runs from 0 (opaque) to 1.
 */
public class GroundOverlay extends Overlay {

	private String icon;
	private float transparency;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
		refresh();
	}

	public float getTransparency() {
		return transparency;
	}

	public void setTransparency(String value) {
		transparency = parseFloat(value, transparency);
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (point == null) {
			return;
		}
		addShape(map, new GroundOverlayOptions().position(point).image(loadIcon(icon)).transparency(transparency));
	}
}
