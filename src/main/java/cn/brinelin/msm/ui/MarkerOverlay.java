package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

/**
 * A marker at the overlay's point, with an icon and a title; a draggable marker can be moved with a
 * long press, and its script handlers run on tap and while it is dragged.
 */
public class MarkerOverlay extends Overlay {

	private String icon;
	private boolean draggable;
	private String title;
	private boolean flat;
	private boolean perspective;
	private int period = 20;
	private int rotate;
	private String onClick;
	private String onDrag;
	private String onDragStart;
	private String onDragEnd;
	private Marker marker;

	/**
	 * The marker on the map, or null while the overlay is not shown.
	 */
	public Marker getMarker() {
		return marker;
	}

	/**
	 * The marker's point; after a drag, where it was dropped.
	 */
	@Override
	public Double[] getPoint() {
		if (marker != null) {
			point = marker.getPosition();
		}
		return super.getPoint();
	}

	@Override
	public void setPoint(String value) {
		marker = null;
		super.setPoint(value);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
		refresh();
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(String value) {
		draggable = parseBoolean(value, draggable);
		refresh();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		refresh();
	}

	/**
	 * Whether the marker lies flat on the map when it is overlooked; the flat stand-in map keeps it
	 * as a setting.
	 */
	public boolean isFlat() {
		return flat;
	}

	public void setFlat(String value) {
		flat = parseBoolean(value, flat);
	}

	public boolean isPerspective() {
		return perspective;
	}

	/**
	 * Whether the marker shrinks with distance when the map is overlooked; kept as a setting.
	 */
	public void setPerspective(String value) {
		perspective = parseBoolean(value, perspective);
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Frames between icon changes of an animated marker; kept as a setting.
	 */
	public void setPeriod(String value) {
		period = parseInt(value, period);
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(String value) {
		rotate = parseInt(value, rotate);
		refresh();
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getOnDrag() {
		return onDrag;
	}

	public void setOnDrag(String onDrag) {
		this.onDrag = onDrag;
	}

	public String getOnDragStart() {
		return onDragStart;
	}

	public void setOnDragStart(String onDragStart) {
		this.onDragStart = onDragStart;
	}

	public String getOnDragEnd() {
		return onDragEnd;
	}

	public void setOnDragEnd(String onDragEnd) {
		this.onDragEnd = onDragEnd;
	}

	@Override
	protected void draw(BaiduMap map) {
		if (marker != null) {
			point = marker.getPosition();
		}
		marker = null;
		if (point == null) {
			return;
		}
		marker = (Marker) addShape(map, new MarkerOptions().position(point).icon(loadIcon(icon)).title(title)
				.draggable(draggable).rotate(rotate));
	}

	@Override
	boolean onMarkerClick(Marker tapped) {
		if (tapped != marker) {
			return false;
		}
		runHandler(this, onClick);
		return true;
	}
}
