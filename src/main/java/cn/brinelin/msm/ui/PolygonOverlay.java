package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled area through the overlay's points; the colour is the outline's.
 */
public class PolygonOverlay extends Overlay {

	private List<LatLng> points = new ArrayList<LatLng>();
	private String color;
	private String fillColor;
	private String strokeWidth;

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(String value) {
		points = parsePoints(value);
		refresh();
	}

	/**
	 * For an area the point text holds all its corners.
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

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
		refresh();
	}

	public String getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(String strokeWidth) {
		this.strokeWidth = strokeWidth;
		refresh();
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
