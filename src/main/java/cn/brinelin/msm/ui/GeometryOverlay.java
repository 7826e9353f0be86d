package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;

/**
 * A shape chosen by name ({@code <overlay type="graph" shape=…>}): "circle" around the point with the
 * radius in metres, "polygon" or "polyline" through the points, otherwise a marker at the point
 * showing the image.
 */
public class GeometryOverlay extends Overlay {

	private static final int LINE_COLOR = 0xFF3385FF;
	private static final int FILL_COLOR = 0x403385FF;

	private String shape;
	private int radius;
	private String image;

	public void setShape(String shape) {
		this.shape = shape;
		refresh();
	}

	public void setRadius(String value) {
		radius = parseInt(value, radius);
		refresh();
	}

	public void setImage(String image) {
		this.image = image;
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		if ("circle".equalsIgnoreCase(shape)) {
			if (point != null) {
				addShape(map, new CircleOptions().center(point).radius(radius).fillColor(FILL_COLOR)
						.stroke(new Stroke(4, LINE_COLOR)));
			}
		} else if ("polygon".equalsIgnoreCase(shape)) {
			if (points.size() >= 3) {
				addShape(map, new PolygonOptions().points(points).fillColor(FILL_COLOR).stroke(new Stroke(4, LINE_COLOR)));
			}
		} else if ("polyline".equalsIgnoreCase(shape)) {
			if (points.size() >= 2) {
				addShape(map, new PolylineOptions().points(points).color(LINE_COLOR).width(4));
			}
		} else if (point != null) {
			addShape(map, new MarkerOptions().position(point).icon(loadIcon(image)));
		}
	}
}
