/*
 * Gives scripts a Bmap class over the inherited map component and the Baidu map SDK. Most members
 * are thin bridges: property setters accept any script value and hand its string form to the
 * inherited setter, and most getters return the inherited typed value. Search, geocode, share and
 * navigation calls forward only plain script objects and ignore anything else without notice.
 * Methods that take a variable number of arguments use Rhino's static form, check that the
 * receiver is a Bmap and pick a case by argument count. The geometry helpers parse [latitude,
 * longitude] arrays and call SDK utilities directly, returning 0, false or null when the input is
 * not arrays or does not parse.
 */
package cn.brinelin.msm.javascript;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.AreaUtil;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import cn.brinelin.msm.ui.LifecycleComponent;
import cn.brinelin.msm.ui.Overlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsBmap extends LifecycleComponent {

	@Override
	public String getClassName() {
		return "Bmap";
	}

	/**
	 * The no-argument setup runs first, so options are applied only after the base constructor has
	 * run. A non-object argument leaves just that base setup.
	 */
	public void jsConstructor(Object obj) {
		jsConstructor();
		applyOptions(obj);
	}

	/**
	 * Every listed key is passed on even when the script left it out, so each setter receives
	 * whatever get returns for a missing key, in string form for the value setters. Callbacks are
	 * set last, after the view options.
	 */
	private void applyOptions(Object obj) {
		if (obj instanceof NativeObject) {
			NativeObject jsObj = (NativeObject) obj;
			jsSet_satellite(jsObj.get("satellite"));
			jsSet_traffic(jsObj.get("traffic"));
			jsSet_heatmap(jsObj.get("heatmap"));
			jsSet_center(jsObj.get("center"));
			jsSet_zoom(jsObj.get("zoom"));
			jsSet_rotate(jsObj.get("rotate"));
			jsSet_overlook(jsObj.get("overlook"));
			jsSet_zoomable(jsObj.get("zoomable"));
			jsSet_scrollable(jsObj.get("scrollable"));
			jsSet_rotatable(jsObj.get("rotatable"));
			jsSet_overlookable(jsObj.get("overlookable"));
			jsSet_compassable(jsObj.get("compassable"));
			jsSet_onmapclick(jsObj.get("onmapclick"));
			jsSet_onmappoiclick(jsObj.get("onmappoiclick"));
			jsSet_onmaplongclick(jsObj.get("onmaplongclick"));
			jsSet_onmapdoubleclick(jsObj.get("onmapdoubleclick"));
		}
	}

	/**
	 * Alias of addOverlay; anything that is not an Overlay is ignored.
	 */
	public void jsFunction_add(Object obj) {
		jsFunction_addOverlay(obj);
	}

	public void jsFunction_addOverlay(Object obj) {
		if (obj instanceof Overlay) {
			addOverlay((Overlay) obj);
		}
	}

	/**
	 * Alias of removeOverlay, with the same silent skip for anything that is not an overlay.
	 */
	public void jsFunction_remove(Object obj) {
		jsFunction_removeOverlay(obj);
	}

	public void jsFunction_removeOverlay(Object obj) {
		if (obj instanceof Overlay) {
			removeOverlay((Overlay) obj);
		}
	}

	/**
	 * Unlike add and remove, this passes the raw argument to containsOverlay without a type check.
	 */
	public boolean jsFunction_contains(Object obj) {
		return containsOverlay(obj);
	}

	public void jsFunction_clear() {
		clearOverlays();
	}

	// One array argument yields an array, two arguments yield an object with latitude and longitude
	public static Object jsFunction_convert(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		// Rhino calls this static form with the receiver as thisObj. A receiver that is not a
		// Bmap, or a call with 0 or more than 2 arguments, gets the receiver back unchanged.
		Scriptable result = thisObj;
		if (thisObj instanceof JsBmap) {
			JsBmap jsBMap = (JsBmap) thisObj;
			if (args.length == 1) {
				// With one argument, elements 0 and 1 of the array are converted from their string
				// forms, so [39.9, 116.4] comes back as a new two-element array in the page scope.
				// A parse failure is printed and, like an argument that is not an array, yields
				// null.
				if (args[0] instanceof NativeArray) {
					NativeArray arr = (NativeArray) args[0];
					try {
						Double[] converted = jsBMap.convertCoordinate(String.valueOf(arr.get(0)), String.valueOf(arr.get(1)));
						return cx.newArray(jsBMap.page, new Object[] { converted[0], converted[1] });
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				return null;
			} else if (args.length == 2) {
				// Two separate values give an object instead. A NumberFormatException in this
				// branch is not caught and reaches the script.
				Double[] converted = jsBMap.convertCoordinate(String.valueOf(args[0]), String.valueOf(args[1]));
				NativeObject jsConverted = new NativeObject();
				// Attribute 1 is ScriptableObject.READONLY, so scripts cannot reassign latitude or
				// longitude on the result.
				jsConverted.defineProperty("latitude", converted[0], 1);
				jsConverted.defineProperty("longitude", converted[1], 1);
				return jsConverted;
			}
		}
		return result;
	}

	public NativeArray jsGet_center() {
		// copyOf keeps the first two center entries in an Object array, the type newArray needs,
		// and pads with null if getCenter returned fewer.
		return (NativeArray) jsContext.newArray(page, Arrays.copyOf(getCenter(), 2, Object[].class));
	}

	/**
	 * Like every value setter here, any script value is turned into a string with String.valueOf,
	 * so null becomes "null" and parsing is left to the inherited setter.
	 */
	public void jsSet_center(Object point) {
		setCenter(String.valueOf(point));
	}

	public float jsGet_zoom() {
		return getZoom();
	}

	public void jsSet_zoom(Object zoom) {
		setZoom(String.valueOf(zoom));
	}

	public float jsGet_rotate() {
		return getRotate();
	}

	public void jsSet_rotate(Object rotate) {
		setRotate(String.valueOf(rotate));
	}

	public float jsGet_overlook() {
		return getOverlook();
	}

	public void jsSet_overlook(Object overlook) {
		setOverlook(String.valueOf(overlook));
	}

	public boolean jsGet_traffic() {
		return isTraffic();
	}

	public void jsSet_traffic(Object traffic) {
		setTraffic(String.valueOf(traffic));
	}

	public boolean jsGet_heatmap() {
		return isHeatmap();
	}

	public void jsSet_heatmap(Object heatmap) {
		setHeatmap(String.valueOf(heatmap));
	}

	public boolean jsGet_satellite() {
		return isSatellite();
	}

	public void jsSet_satellite(Object satellite) {
		setSatellite(String.valueOf(satellite));
	}

	public boolean jsGet_zoomable() {
		return isZoomable();
	}

	public void jsSet_zoomable(Object zoomable) {
		setZoomable(String.valueOf(zoomable));
	}

	public boolean jsGet_scrollable() {
		return isScrollable();
	}

	public void jsSet_scrollable(Object scrollable) {
		setScrollable(String.valueOf(scrollable));
	}

	public boolean jsGet_rotatable() {
		return isRotatable();
	}

	public void jsSet_rotatable(Object rotatable) {
		setRotatable(String.valueOf(rotatable));
	}

	public boolean jsGet_overlookable() {
		return isOverlookable();
	}

	public void jsSet_overlookable(Object overlookable) {
		setOverlookable(String.valueOf(overlookable));
	}

	public boolean jsGet_compassable() {
		return isCompassable();
	}

	public void jsSet_compassable(Object compassable) {
		setCompassable(String.valueOf(compassable));
	}

	/**
	 * This and the search, geocode, share and navigation calls below forward only a plain script
	 * object. Any other argument, including none, is dropped without notice.
	 */
	public void jsFunction_requestSuggestion(Object params) {
		if (params instanceof NativeObject) {
			requestSuggestion((NativeObject) params);
		}
	}

	public void jsFunction_searchInCity(Object params) {
		if (params instanceof NativeObject) {
			searchInCity((NativeObject) params);
		}
	}

	public void jsFunction_searchNearby(Object params) {
		if (params instanceof NativeObject) {
			searchNearby((NativeObject) params);
		}
	}

	public void jsFunction_searchInBound(Object params) {
		if (params instanceof NativeObject) {
			searchInBound((NativeObject) params);
		}
	}
	
	/**
	 * Picks the inherited search by argument count: one object, two values or three values. Other
	 * counts, or a single argument that is not an object, do nothing, and the receiver is always
	 * returned.
	 */
	public static Object jsFunction_searchBusLine(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		if (thisObj instanceof JsBmap) {
			JsBmap bmap = (JsBmap) thisObj;
			if (args.length == 1) {
				if (args[0] instanceof NativeObject) {
					bmap.searchBusLine((NativeObject) args[0]);
				}
			} else if (args.length == 2) {
				bmap.searchBusLineByName(args[0], args[1]);
			} else if (args.length == 3) {
				bmap.searchBusLineWithCallback(args[0], args[1], args[2]);
			}
		}
		return thisObj;
	}

	public void jsFunction_searchTransit(Object params) {
		if (params instanceof NativeObject) {
			searchTransit((NativeObject) params);
		}
	}

	public void jsFunction_searchDriving(Object params) {
		if (params instanceof NativeObject) {
			searchDriving((NativeObject) params);
		}
	}

	public void jsFunction_searchWalking(Object params) {
		if (params instanceof NativeObject) {
			searchWalking((NativeObject) params);
		}
	}

	public void jsFunction_geocode(Object params) {
		if (params instanceof NativeObject) {
			geocode((NativeObject) params);
		}
	}

	public void jsFunction_reverseGeoCode(Object params) {
		if (params instanceof NativeObject) {
			reverseGeoCode((NativeObject) params);
		}
	}

	public void jsFunction_requestLocationShareUrl(Object params) {
		if (params instanceof NativeObject) {
			requestLocationShareUrl((NativeObject) params);
		}
	}

	public void jsFunction_requestPoiDetailShareUrl(Object params) {
		if (params instanceof NativeObject) {
			requestPoiDetailShareUrl((NativeObject) params);
		}
	}

	/**
	 * With no arguments, an empty NativeObject is passed as the options, and one object argument
	 * is forwarded as is. Any other call does nothing, and the receiver is returned.
	 */
	public static Object jsFunction_startLocation(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		if (thisObj instanceof JsBmap) {
			JsBmap bMap = (JsBmap) thisObj;
			if (args.length == 0) {
				bMap.startLocation(new NativeObject());
			} else if (args.length == 1 && args[0] instanceof NativeObject) {
				bMap.startLocation((NativeObject) args[0]);
			}
		}
		return thisObj;
	}

	/**
	 * Uses the same argument handling as startLocation, but calls requestCurrentLocation.
	 */
	public static Object jsFunction_currentLocation(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		if (thisObj instanceof JsBmap) {
			JsBmap bMap = (JsBmap) thisObj;
			if (args.length == 0) {
				bMap.requestCurrentLocation(new NativeObject());
			} else if (args.length == 1 && args[0] instanceof NativeObject) {
				bMap.requestCurrentLocation((NativeObject) args[0]);
			}
		}
		return thisObj;
	}

	public void jsFunction_stopLocation() {
		stopLocation();
	}

	public void jsFunction_openBaiduMapNavi(Object params) {
		if (params instanceof NativeObject) {
			openBaiduMapNavi((NativeObject) params);
		}
	}

	public void jsFunction_openWebBaiduMapNavi(Object params) {
		if (params instanceof NativeObject) {
			openWebBaiduMapNavi((NativeObject) params);
		}
	}

	/**
	 * Each point is a [latitude, longitude] array whose elements are parsed from their string
	 * forms, and DistanceUtil computes the result. Input that is not arrays, or values that do not
	 * parse such as ["abc", 116.4], return 0, the same value two identical points give.
	 */
	public double jsFunction_getDistance(Object from, Object to) {
		if (from instanceof NativeArray && to instanceof NativeArray) {
			try {
				double fromLatitude = Double.parseDouble(String.valueOf(((NativeArray) from).get(0)));
				double fromLongitude = Double.parseDouble(String.valueOf(((NativeArray) from).get(1)));
				double toLatitude = Double.parseDouble(String.valueOf(((NativeArray) to).get(0)));
				double toLongitude = Double.parseDouble(String.valueOf(((NativeArray) to).get(1)));
				LatLng fromLatLng = new LatLng(fromLatitude, fromLongitude);
				LatLng toLatLng = new LatLng(toLatitude, toLongitude);
				return DistanceUtil.getDistance(fromLatLng, toLatLng);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * The two corner arrays become LatLng values handed to AreaUtil.calculateArea in argument
	 * order. Input that is not arrays, or that does not parse, returns 0.
	 */
	public double jsFunction_calculateArea(Object swCoor, Object neCoor) {
		if (swCoor instanceof NativeArray && neCoor instanceof NativeArray) {
			try {
				double swLatitude = Double.parseDouble(String.valueOf(((NativeArray) swCoor).get(0)));
				double swLongitude = Double.parseDouble(String.valueOf(((NativeArray) swCoor).get(1)));
				double neLatitude = Double.parseDouble(String.valueOf(((NativeArray) neCoor).get(0)));
				double neLongitude = Double.parseDouble(String.valueOf(((NativeArray) neCoor).get(1)));
				LatLng swLatLng = new LatLng(swLatitude, swLongitude);
				LatLng neLatLng = new LatLng(neLatitude, neLongitude);
				return AreaUtil.calculateArea(swLatLng, neLatLng);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public boolean jsFunction_isCircleContainsPoint(Object center, Object radius, Object point) {
		if (center instanceof NativeArray && point instanceof NativeArray) {
			try {
				double centerLatitude = Double.parseDouble(String.valueOf(((NativeArray) center).get(0)));
				double centerLongitude = Double.parseDouble(String.valueOf(((NativeArray) center).get(1)));
				double pointLatitude = Double.parseDouble(String.valueOf(((NativeArray) point).get(0)));
				double pointLongitude = Double.parseDouble(String.valueOf(((NativeArray) point).get(1)));
				// The radius is parsed as a double and truncated toward zero when passed on, so
				// 150.9 becomes 150. It is not type-checked like the two points, and a failed
				// parse returns false.
				double rad = Double.parseDouble(String.valueOf(radius));
				LatLng centerLatLng = new LatLng(centerLatitude, centerLongitude);
				LatLng pointLatLng = new LatLng(pointLatitude, pointLongitude);
				return SpatialRelationUtil.isCircleContainsPoint(centerLatLng, (int) rad, pointLatLng);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean jsFunction_isPolygonContainsPoint(Object polygon, Object point) {
		if (polygon instanceof NativeArray && point instanceof NativeArray) {
			try {
				NativeArray polygonPoints = (NativeArray) polygon;
				List<LatLng> points = new ArrayList<LatLng>();
				// Entries that are not arrays are skipped, so [[1, 2], "x", [3, 4]] yields two
				// vertices. A coordinate that does not parse in any kept entry makes the whole
				// call return false.
				for (int i = 0; i < polygonPoints.size(); ++i) {
					Object pointObj = polygonPoints.get(i);
					if (pointObj instanceof NativeArray) {
						double latitude = Double.parseDouble(String.valueOf(((NativeArray) pointObj).get(0)));
						double longitude = Double.parseDouble(String.valueOf(((NativeArray) pointObj).get(1)));
						LatLng pointLatLng = new LatLng(latitude, longitude);
						points.add(pointLatLng);
					}
				}
				double latitude = Double.parseDouble(String.valueOf(((NativeArray) point).get(0)));
				double longitude = Double.parseDouble(String.valueOf(((NativeArray) point).get(1)));
				LatLng pointLatLng = new LatLng(latitude, longitude);
				return SpatialRelationUtil.isPolygonContainsPoint(points, pointLatLng);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Builds the line the same way as the polygon test, skipping entries that are not arrays. It
	 * returns the nearest point as a new [latitude, longitude] array in the page scope, or null
	 * for bad input.
	 */
	public NativeArray jsFunction_getNearestPointFromLine(Object line, Object fromPoint) {
		if (line instanceof NativeArray && fromPoint instanceof NativeArray) {
			try {
				NativeArray polygonPoints = (NativeArray) line;
				List<LatLng> linePoints = new ArrayList<LatLng>();
				for (int i = 0; i < polygonPoints.size(); ++i) {
					Object pointObj = polygonPoints.get(i);
					if (pointObj instanceof NativeArray) {
						double latitude = Double.parseDouble(String.valueOf(((NativeArray) pointObj).get(0)));
						double longitude = Double.parseDouble(String.valueOf(((NativeArray) pointObj).get(1)));
						LatLng pointLatLng = new LatLng(latitude, longitude);
						linePoints.add(pointLatLng);
					}
				}
				double latitude = Double.parseDouble(String.valueOf(((NativeArray) fromPoint).get(0)));
				double longitude = Double.parseDouble(String.valueOf(((NativeArray) fromPoint).get(1)));
				LatLng pointLatLng = new LatLng(latitude, longitude);
				LatLng nearestPoint = SpatialRelationUtil.getNearestPointFromLine(linePoints, pointLatLng);
				return (NativeArray) jsContext.newArray(page, new Object[] {nearestPoint.latitude, nearestPoint.longitude});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	

	/**
	 * The four click callbacks are stored and returned as given, without the type checks or string
	 * conversion the other properties get.
	 */
	public Object jsGet_onmapclick() {
		return getOnMapClick();
	}

	public void jsSet_onmapclick(Object callback) {
		setOnMapClick(callback);
	}

	public Object jsGet_onmappoiclick() {
		return getOnMapPoiClick();
	}

	public void jsSet_onmappoiclick(Object callback) {
		setOnMapPoiClick(callback);
	}

	public Object jsGet_onmaplongclick() {
		return getOnMapLongClick();
	}

	public void jsSet_onmaplongclick(Object callback) {
		setOnMapLongClick(callback);
	}

	public Object jsGet_onmapdoubleclick() {
		return getOnMapDoubleClick();
	}

	public void jsSet_onmapdoubleclick(Object callback) {
		setOnMapDoubleClick(callback);
	}

}
