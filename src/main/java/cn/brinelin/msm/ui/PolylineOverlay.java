package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;

/**
 * A line through the overlay's points, solid or dotted.
 */
public class PolylineOverlay extends Overlay {

	private boolean dotLine;

	/**
	 * For a line the point text holds all its points.
	 */
	@Override
	public void setPoint(String value) {
		setPoints(value);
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
