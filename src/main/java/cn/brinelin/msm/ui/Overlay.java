package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import org.mozilla.javascript.Function;

import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the map overlays ({@code <overlay type=…>} and the script's *Overlay objects): a point or
 * points, a z-index and the stroke (colour, width, fill colour, stroke width), and the shapes the
 * overlay puts on the map it is added to and takes off again. Setters take text, as it comes from
 * the page XML or from String.valueOf of a script value; text that cannot be read leaves the value
 * as it was. An overlay has no view of its own.
 */
public abstract class Overlay extends UiComponent {

	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");

	protected LifecycleComponent lifecycle;
	protected LatLng point;
	protected List<LatLng> points = new ArrayList<LatLng>();
	protected int zIndex;
	protected String color;
	protected String width;
	protected String fillColor;
	protected String strokeWidth;

	private final List<com.baidu.mapapi.map.Overlay> shapes = new ArrayList<com.baidu.mapapi.map.Overlay>();
	private boolean shown;

	@Override
	public View getView() {
		return null;
	}

	public LifecycleComponent getLifecycle() {
		return lifecycle;
	}

	/**
	 * The map this overlay belongs to; adding it to a map sets it as well.
	 */
	public void setLifecycle(LifecycleComponent lifecycle) {
		this.lifecycle = lifecycle;
	}

	/**
	 * The point as {latitude, longitude}, empty when none is set.
	 */
	public Double[] getPoint() {
		return point == null ? new Double[0] : new Double[] { point.latitude, point.longitude };
	}

	public void setPoint(String value) {
		point = parsePoint(value);
		refresh();
	}

	/**
	 * The points of a shape through several: a line, an area or an arc.
	 */
	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(String value) {
		points = parsePoints(value);
		refresh();
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(String value) {
		zIndex = parseInt(value, zIndex);
		refresh();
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

	/**
	 * Takes the overlay off its map.
	 */
	public void removeOverlay() {
		if (lifecycle != null) {
			lifecycle.removeOverlay(this);
		} else {
			hide();
		}
	}

	/**
	 * Takes the overlay off its map, then unregisters it from the page.
	 */
	@Override
	public void remove() {
		removeOverlay();
		super.remove();
	}

	/**
	 * Puts the overlay's shapes on its map, replacing any it had there.
	 */
	void show() {
		removeShapes();
		BaiduMap map = lifecycle != null ? lifecycle.getMap() : null;
		if (map != null) {
			shown = true;
			draw(map);
		}
	}

	/**
	 * Takes the overlay's shapes off the map.
	 */
	void hide() {
		removeShapes();
		shown = false;
	}

	private void removeShapes() {
		for (com.baidu.mapapi.map.Overlay shape : shapes) {
			shape.remove();
		}
		shapes.clear();
	}

	/**
	 * Draws the overlay again after a property changed, when it is on a map.
	 */
	protected void refresh() {
		if (shown) {
			show();
		}
	}

	/**
	 * Puts the overlay's shapes on the map with addShape; an overlay missing what it needs adds
	 * none.
	 */
	protected abstract void draw(BaiduMap map);

	protected com.baidu.mapapi.map.Overlay addShape(BaiduMap map, OverlayOptions options) {
		com.baidu.mapapi.map.Overlay shape = map.addOverlay(options.zIndex(zIndex));
		shapes.add(shape);
		return shape;
	}

	/**
	 * Handles a tap on a marker when the marker is one of this overlay's.
	 */
	boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Runs a script handler with the widget as this: a script text, or a function called with no
	 * arguments. Errors are shown in the page's error dialog.
	 */
	static void runHandler(UiComponent target, Object handler) {
		try {
			if (handler instanceof String) {
				if (StringUtils.isNotBlank((String) handler)) {
					target.jsContext.evaluateString(target, (String) handler, "onclick", 0, null);
				}
			} else if (handler instanceof Function) {
				((Function) handler).call(target.jsContext, target.page, target, new Object[0]);
			}
		} catch (Exception e) {
			ErrorDialogs.showJsError(target.page, e);
		}
	}

	/**
	 * Loads an icon from the app's resource directory, or else a drawable of the same name without
	 * extension; null when neither exists.
	 */
	protected BitmapDescriptor loadIcon(String icon) {
		if (StringUtils.isBlank(icon)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(AppHelper.getResDir(context) + icon.trim());
		if (bitmap == null) {
			int id = context.getResources().getIdentifier(icon.trim().replaceAll("\\.\\S+", ""), "drawable",
					context.getPackageName());
			if (id != 0) {
				bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			}
		}
		return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : null;
	}

	/**
	 * The first point of the text (see parsePoints), or null.
	 */
	static LatLng parsePoint(String value) {
		List<LatLng> points = parsePoints(value);
		return points.isEmpty() ? null : points.get(0);
	}

	/**
	 * Reads the numbers of the text in pairs of latitude and longitude: "39.9,116.4;39.8,116.3" from
	 * the XML, or "39.9,116.4,39.8,116.3" as String.valueOf gives for a script array of arrays.
	 */
	static List<LatLng> parsePoints(String value) {
		List<LatLng> points = new ArrayList<LatLng>();
		if (value == null) {
			return points;
		}
		List<Double> numbers = new ArrayList<Double>();
		Matcher m = NUMBER.matcher(value);
		while (m.find()) {
			numbers.add(Double.valueOf(m.group()));
		}
		for (int i = 0; i + 1 < numbers.size(); i += 2) {
			points.add(new LatLng(numbers.get(i), numbers.get(i + 1)));
		}
		return points;
	}

	static int parseInt(String value, int def) {
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static float parseFloat(String value, float def) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * "true" or "false" in any case; anything else gives def.
	 */
	static boolean parseBoolean(String value, boolean def) {
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}

	/**
	 * A colour like "#ff0000", "#80ff0000" or "red"; def for anything else.
	 */
	static int parseColor(String value, int def) {
		try {
			return Color.parseColor(value.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
