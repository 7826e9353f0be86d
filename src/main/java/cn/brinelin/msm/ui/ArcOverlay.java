package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/**
 * An arc from the first of the overlay's points through the second to the third.
 */
public class ArcOverlay extends Overlay {

	private LatLng[] points = new LatLng[0];
	private String color;
	private String width;

	public LatLng[] getPoints() {
		return points;
	}

	public void setPoints(String value) {
		points = parsePoints(value).toArray(new LatLng[0]);
		refresh();
	}

	/**
	 * For an arc the point text holds its three points.
	 */
	@Override
	public void setPoint(String value) {
		setPoints(value);
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
		refresh();
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (points.length < 3) {
			return;
		}
		addShape(map, new ArcOptions().points(points[0], points[1], points[2]).color(parseColor(color, 0xFF000000))
				.width(parseInt(width, 5)));
	}
}
