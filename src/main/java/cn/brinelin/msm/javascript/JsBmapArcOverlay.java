/*
 * Gives scripts an ArcOverlay class. The constructor's argument is read as an options object with
 * point, zindex, color and width, and each one is routed through the same setters scripts use,
 * which pass the value's string form to the inherited overlay.
 */
package cn.brinelin.msm.javascript;

import com.baidu.mapapi.model.LatLng;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import cn.brinelin.msm.ui.ArcOverlay;

public class JsBmapArcOverlay extends ArcOverlay {
	
	@Override
	public String getClassName() {
		return "ArcOverlay";
	}

	public void jsConstructor(Object points) {
		super.jsConstructor();
		applyOptions(points);
	}

	private void applyOptions(Object options) {
		// An argument that is not an object applies no options, leaving only the base setup.
		if (options instanceof NativeObject) {
			NativeObject jsOptions = (NativeObject) options;
			jsSet_point(jsOptions.get("point"));
			jsSet_zindex(jsOptions.get("zindex"));
			jsSet_color(jsOptions.get("color"));
			jsSet_width(jsOptions.get("width"));
		}
	}

	/**
	 * Rebuilds the stored points on each read as an array of two-element [latitude, longitude]
	 * arrays, so edits to the returned array do not reach the overlay.
	 */
	public NativeArray jsGet_point() {
		LatLng[] points = getPoints().toArray(new LatLng[0]);
		NativeArray array = new NativeArray(points.length);
		for (int i = 0; i < points.length; ++i) {
			LatLng point = points[i];
			array.put(i, array, new NativeArray(new Double[] {point.latitude, point.longitude}));
		}
		return array;
	}

	public void jsSet_point(Object points) {
		setPoints(String.valueOf(points));
	}

	public int jsGet_zindex() {
		return getZIndex();
	}

	public void jsSet_zindex(Object zindex) {
		setZIndex(String.valueOf(zindex));
	}

	public String jsGet_color() {
		return getColor();
	}

	public void jsSet_color(Object color) {
		setColor(String.valueOf(color));
	}

	public String jsGet_width() {
		return getWidth();
	}

	public void jsSet_width(Object width) {
		setWidth(String.valueOf(width));
	}

	public void jsFunction_remove() {
		remove();
	}
	
}
