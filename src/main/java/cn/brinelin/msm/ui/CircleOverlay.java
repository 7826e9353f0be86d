package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Stroke;

/**
 * A circle around the overlay's point; the radius is in metres, the colour is the outline's.
 */
public class CircleOverlay extends Overlay {

	private int radius;

	public int getRadius() {
		return radius;
	}

	public void setRadius(String value) {
		radius = parseInt(value, radius);
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (point == null) {
			return;
		}
		addShape(map, new CircleOptions().center(point).radius(radius).fillColor(parseColor(fillColor, 0x00000000))
				.stroke(new Stroke(parseInt(strokeWidth, 5), parseColor(color, 0xFF000000))));
	}
}
