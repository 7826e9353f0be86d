package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;

/**
 * A filled area through the overlay's points; the colour is the outline's.
 */
public class PolygonOverlay extends Overlay {

	/**
	 * For an area the point text holds all its corners.
	 */
	@Override
	public void setPoint(String value) {
		setPoints(value);
	}

	@Override
	protected void draw(BaiduMap map) {
		if (points.size() < 3) {
			return;
		}
		addShape(map, new PolygonOptions().points(points).fillColor(parseColor(fillColor, 0x00000000))
				.stroke(new Stroke(parseInt(strokeWidth, 5), parseColor(color, 0xFF000000))));
	}
}
