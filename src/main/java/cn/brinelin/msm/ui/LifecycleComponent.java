package cn.brinelin.msm.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.CoordinateConverter;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The map widget ({@code <bmap>}): a map view with its status, layers, gestures and overlays, the map
 * searches, locating and navigation. The page calls it back when the activity resumes, pauses or is
 * destroyed. Its children are overlays.
 */
public abstract class LifecycleComponent extends ViewComponent implements ChildListener {

	private static final int DEFAULT_HEIGHT_DP = 300;

	protected MapView mapView;
	protected BaiduMap map;
	protected List<Overlay> overlays = new ArrayList<Overlay>();

	Function clickHandler;
	Function poiClickHandler;
	Function longClickHandler;
	/** The double-click handler. */
	Function callback;

	private boolean traffic;
	private boolean satellite;
	private boolean heatmap;
	private boolean zoomable = true;
	private boolean scrollable = true;
	private boolean rotatable = true;
	private boolean overlookable = true;
	private boolean compassable = true;

	private LocationClient locationClient;

	@Override
	protected View createView() {
		mapView = new MapView(context);
		mapView.setMinimumHeight((int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
		map = mapView.getMap();
		map.setOnMapClickListener(new BaiduMapClickListener(this));
		map.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
		map.setOnMapLongClickListener(new MapLongClickListener(this));
		map.setOnMarkerClickListener(new MarkerClickHandler(this));
		map.setOnMarkerDragListener(new MarkerDragHandler(this));
		return mapView;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
	}

	BaiduMap getMap() {
		return map;
	}

	/**
	 * Applies every layer and gesture switch at once; the tag builder calls it after all attributes
	 * and overlays are set.
	 */
	public void init() {
		map.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
		map.setTrafficEnabled(traffic);
		map.setBaiduHeatMapEnabled(heatmap);
		map.getUiSettings().setZoomGesturesEnabled(zoomable);
		map.getUiSettings().setScrollGesturesEnabled(scrollable);
		map.getUiSettings().setRotateGesturesEnabled(rotatable);
		map.getUiSettings().setOverlookingGesturesEnabled(overlookable);
		map.getUiSettings().setCompassEnabled(compassable);
	}

	private void applyStatus(MapStatus.Builder status) {
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()));
	}

	public void onPageResume() {
		mapView.onResume();
	}

	public void onPagePause() {
		mapView.onPause();
	}

	public void onPageDestroy() {
		stopLocation();
		mapView.onDestroy();
	}

	// ---- status and layers: setters take text ("39.9,116.4", "12", "true"); unreadable text keeps the value

	/**
	 * The centre as {latitude, longitude}.
	 */
	public Double[] getCenter() {
		LatLng center = map.getMapStatus().target;
		return new Double[] { center.latitude, center.longitude };
	}

	public void setCenter(String value) {
		LatLng point = Overlay.parsePoint(value);
		if (point != null) {
			applyStatus(new MapStatus.Builder(map.getMapStatus()).target(point));
		}
	}

	public float getZoom() {
		return map.getMapStatus().zoom;
	}

	public void setZoom(String value) {
		applyStatus(new MapStatus.Builder(map.getMapStatus()).zoom(Overlay.parseFloat(value, getZoom())));
	}

	public float getRotate() {
		return map.getMapStatus().rotate;
	}

	public void setRotate(String value) {
		applyStatus(new MapStatus.Builder(map.getMapStatus()).rotate(Overlay.parseFloat(value, getRotate())));
	}

	public float getOverlook() {
		return map.getMapStatus().overlook;
	}

	public void setOverlook(String value) {
		applyStatus(new MapStatus.Builder(map.getMapStatus()).overlook(Overlay.parseFloat(value, getOverlook())));
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setTraffic(String value) {
		traffic = Overlay.parseBoolean(value, traffic);
		map.setTrafficEnabled(traffic);
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(String value) {
		satellite = Overlay.parseBoolean(value, satellite);
		map.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
	}

	public boolean isHeatmap() {
		return heatmap;
	}

	public void setHeatmap(String value) {
		heatmap = Overlay.parseBoolean(value, heatmap);
		map.setBaiduHeatMapEnabled(heatmap);
	}

	public boolean isZoomable() {
		return zoomable;
	}

	public void setZoomable(String value) {
		zoomable = Overlay.parseBoolean(value, zoomable);
		map.getUiSettings().setZoomGesturesEnabled(zoomable);
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(String value) {
		scrollable = Overlay.parseBoolean(value, scrollable);
		map.getUiSettings().setScrollGesturesEnabled(scrollable);
	}

	public boolean isRotatable() {
		return rotatable;
	}

	public void setRotatable(String value) {
		rotatable = Overlay.parseBoolean(value, rotatable);
		map.getUiSettings().setRotateGesturesEnabled(rotatable);
	}

	public boolean isOverlookable() {
		return overlookable;
	}

	public void setOverlookable(String value) {
		overlookable = Overlay.parseBoolean(value, overlookable);
		map.getUiSettings().setOverlookingGesturesEnabled(overlookable);
	}

	public boolean isCompassable() {
		return compassable;
	}

	public void setCompassable(String value) {
		compassable = Overlay.parseBoolean(value, compassable);
		map.getUiSettings().setCompassEnabled(compassable);
	}

	// ---- script handlers of map gestures; anything but a function clears the handler

	public Object getOnMapClick() {
		return clickHandler;
	}

	public void setOnMapClick(Object handler) {
		clickHandler = handler instanceof Function ? (Function) handler : null;
	}

	public Object getOnMapPoiClick() {
		return poiClickHandler;
	}

	public void setOnMapPoiClick(Object handler) {
		poiClickHandler = handler instanceof Function ? (Function) handler : null;
	}

	public Object getOnMapLongClick() {
		return longClickHandler;
	}

	public void setOnMapLongClick(Object handler) {
		longClickHandler = handler instanceof Function ? (Function) handler : null;
	}

	public Object getOnMapDoubleClick() {
		return callback;
	}

	public void setOnMapDoubleClick(Object handler) {
		callback = handler instanceof Function ? (Function) handler : null;
	}

	// ---- overlays

	/**
	 * Puts the overlay on this map; an overlay already on it is drawn again.
	 */
	public void addOverlay(Overlay overlay) {
		if (!overlays.contains(overlay)) {
			overlays.add(overlay);
		}
		overlay.setLifecycle(this);
		overlay.show();
	}

	/**
	 * A child overlay is put on the map; other children are ignored.
	 */
	@Override
	public void onChildAdded(UiComponent child) {
		if (child instanceof Overlay) {
			addOverlay((Overlay) child);
		}
	}

	public void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.hide();
	}

	public boolean containsOverlay(Object overlay) {
		return overlays.contains(overlay);
	}

	public void clearOverlays() {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			removeOverlay(overlay);
		}
	}

	/**
	 * Converts device (GPS) coordinates to the map's; a number that cannot be read throws
	 * NumberFormatException.
	 */
	public Double[] convertCoordinate(String latitude, String longitude) {
		LatLng source = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		LatLng converted = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(source).convert();
		return new Double[] { converted.latitude, converted.longitude };
	}

	// ---- searches: params name the search's values; "success" and "error" are the callbacks

	public void requestSuggestion(NativeObject params) {
		SuggestionSearch search = SuggestionSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.requestSuggestion(WidgetUtil.getString(params, "city"), WidgetUtil.getString(params, "keyword"));
	}

	public void searchInCity(NativeObject params) {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.searchInCity(WidgetUtil.getString(params, "city"), WidgetUtil.getString(params, "keyword"));
	}

	/**
	 * Searches around "point" within "radius" metres (1000 when absent).
	 */
	public void searchNearby(NativeObject params) {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.searchNearby(Overlay.parsePoint(WidgetUtil.getString(params, "point")),
				Overlay.parseInt(WidgetUtil.getString(params, "radius"), 1000), WidgetUtil.getString(params, "keyword"));
	}

	/**
	 * Searches inside the rectangle with the south-west corner "sw" and the north-east corner "ne".
	 */
	public void searchInBound(NativeObject params) {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.searchInBound(Overlay.parsePoint(WidgetUtil.getString(params, "sw")),
				Overlay.parsePoint(WidgetUtil.getString(params, "ne")), WidgetUtil.getString(params, "keyword"));
	}

	public void searchBusLine(NativeObject params) {
		BusLineSearch search = BusLineSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.searchBusLine(WidgetUtil.getString(params, "city"), WidgetUtil.getString(params, "busline"));
	}

	public void searchBusLineByName(Object city, Object busLine) {
		searchBusLineWithCallback(city, busLine, null);
	}

	/**
	 * The callback receives the answer whether or not a line was found.
	 */
	public void searchBusLineWithCallback(Object city, Object busLine, Object callback) {
		BusLineSearch search = BusLineSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, callback, callback));
		search.searchBusLine(String.valueOf(city), String.valueOf(busLine));
	}

	public void searchTransit(NativeObject params) {
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.transitSearch(WidgetUtil.getString(params, "city"), WidgetUtil.getString(params, "start"),
				WidgetUtil.getString(params, "end"));
	}

	public void searchDriving(NativeObject params) {
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.drivingSearch(WidgetUtil.getString(params, "startCity"), WidgetUtil.getString(params, "start"),
				WidgetUtil.getString(params, "endCity"), WidgetUtil.getString(params, "end"));
	}

	public void searchWalking(NativeObject params) {
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.walkingSearch(WidgetUtil.getString(params, "startCity"), WidgetUtil.getString(params, "start"),
				WidgetUtil.getString(params, "endCity"), WidgetUtil.getString(params, "end"));
	}

	public void geocode(NativeObject params) {
		GeoCoder search = GeoCoder.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.geocode(WidgetUtil.getString(params, "city"), WidgetUtil.getString(params, "address"));
	}

	public void reverseGeoCode(NativeObject params) {
		GeoCoder search = GeoCoder.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.reverseGeoCode(Overlay.parsePoint(WidgetUtil.getString(params, "point")));
	}

	public void requestLocationShareUrl(NativeObject params) {
		ShareUrlSearch search = ShareUrlSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.requestLocationShareUrl(Overlay.parsePoint(WidgetUtil.getString(params, "point")),
				WidgetUtil.getString(params, "name"), WidgetUtil.getString(params, "snippet"));
	}

	public void requestPoiDetailShareUrl(NativeObject params) {
		ShareUrlSearch search = ShareUrlSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, params.get("success"), params.get("error")));
		search.requestPoiDetailShareUrl(WidgetUtil.getString(params, "uid"));
	}

	// ---- locating: each fix goes to params.success, a failure to params.error

	/**
	 * Reports the position every "interval" milliseconds (1000 when absent) until stopLocation.
	 */
	public void startLocation(NativeObject params) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setScanSpan(Math.max(1000, Overlay.parseInt(WidgetUtil.getString(params, "interval"), 1000)));
		locate(option, params);
	}

	/**
	 * Reports the position once.
	 */
	public void requestCurrentLocation(NativeObject params) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		locate(option, params);
	}

	private void locate(LocationClientOption option, NativeObject params) {
		stopLocation();
		locationClient = new LocationClient(context);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new MapLocationListener(this, params.get("success"), params.get("error")));
		locationClient.start();
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	// ---- navigation between "startPoint" and "endPoint" ("latitude,longitude"), by "mode"

	/**
	 * Opens the route in the Baidu Map app, or on Baidu's web map when the app is not installed.
	 */
	public void openBaiduMapNavi(NativeObject params) {
		String url = "intent://map/direction?" + naviQuery(params)
				+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		Activity activity = page.getActivity();
		try {
			activity.startActivity(Intent.parseUri(url, 0));
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "未安装百度地图", Toast.LENGTH_SHORT).show();
			openWebBaiduMapNavi(params);
		}
	}

	/**
	 * Opens the route on Baidu's web map in the browser.
	 */
	public void openWebBaiduMapNavi(NativeObject params) {
		String url = "http://api.map.baidu.com/direction?" + naviQuery(params) + "&output=html";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			page.getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String naviQuery(NativeObject params) {
		String mode = WidgetUtil.getString(params, "mode");
		if (StringUtils.isEmpty(mode)) {
			mode = "driving";
		}
		return "origin=latlng:" + WidgetUtil.getString(params, "startPoint") + "|name:起点"
				+ "&destination=latlng:" + WidgetUtil.getString(params, "endPoint") + "|name:终点"
				+ "&mode=" + mode + "&coord_type=bd09ll&src=" + Uri.encode(context.getPackageName());
	}
}
