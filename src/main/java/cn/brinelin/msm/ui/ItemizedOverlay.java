package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of items, each shown as a marker with its icon and label; with drawLine the items are
 * joined by a line in their order. Tapping an item's marker runs the item's handler.
 */
public class ItemizedOverlay extends Overlay {

	private final List<ItemizedOverlayItem> items = new ArrayList<ItemizedOverlayItem>();
	private final Map<Marker, ItemizedOverlayItem> markers = new HashMap<Marker, ItemizedOverlayItem>();
	private boolean drawLine;
	private String lineColor;

	public void setDrawLine(String value) {
		drawLine = parseBoolean(value, drawLine);
		refresh();
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
		refresh();
	}

	public void addItem(ItemizedOverlayItem item) {
		items.add(item);
		refresh();
	}

	public void clearItems() {
		items.clear();
		refresh();
	}

	@Override
	protected void draw(BaiduMap map) {
		markers.clear();
		List<LatLng> line = new ArrayList<LatLng>();
		for (ItemizedOverlayItem item : items) {
			if (item.point == null) {
				continue;
			}
			Marker marker = (Marker) addShape(map, new MarkerOptions().position(item.point).icon(loadIcon(item.icon))
					.title(item.label));
			markers.put(marker, item);
			line.add(item.point);
		}
		if (drawLine && line.size() >= 2) {
			addShape(map, new PolylineOptions().points(line).color(parseColor(lineColor, 0xFF3385FF)));
		}
	}

	@Override
	boolean onMarkerClick(Marker marker) {
		ItemizedOverlayItem item = markers.get(marker);
		if (item == null) {
			return false;
		}
		runHandler(item, item.onClick);
		return true;
	}
}
