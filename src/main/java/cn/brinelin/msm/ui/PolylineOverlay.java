package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through the overlay's points, solid or dotted.
 */
public class PolylineOverlay extends Overlay {

	private List<LatLng> points = new ArrayList<LatLng>();
	private String color;
	private String width;
	private boolean dotLine;

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(String value) {
		points = parsePoints(value);
		refresh();
	}

	/**
	 * For a line the point text holds all its points.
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

	public boolean isDotLine() {
		return dotLine;
	}

	public void setDotLine(String value) {
		dotLine = parseBoolean(value, dotLine);
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if (points.size() < 2) {
			return;
		}
		addShape(map, new PolylineOptions().points(points).color(parseColor(color, 0xFF000000))
				.width(parseInt(width, 5)).dottedLine(dotLine));
	}
}
