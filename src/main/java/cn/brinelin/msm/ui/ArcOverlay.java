package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;

/**
 * An arc from the first of the overlay's points through the second to the third.
 */
public class ArcOverlay extends Overlay {

	/**
	 * For an arc the point text holds its three points.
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
		addShape(map, new ArcOptions().points(points.get(0), points.get(1), points.get(2)).color(parseColor(color, 0xFF000000))
				.width(parseInt(width, 5)));
	}
}
