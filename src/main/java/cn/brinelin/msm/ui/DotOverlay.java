package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;

/**
 * A dot at the overlay's point; the radius is in pixels.
 */
public class DotOverlay extends Overlay {

	private String radius;

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (point == null) {
			return;
		}
		addShape(map, new DotOptions().center(point).color(parseColor(color, 0xFF000000)).radius(parseInt(radius, 5)));
	}
}
