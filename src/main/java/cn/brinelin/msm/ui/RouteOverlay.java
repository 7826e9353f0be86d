package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.RoutePlanSearch;

/**
 * Plans a route from start to end when put on the map: mode "transit" (in the city), "walking", or
 * otherwise driving. The answer is logged.
 */
public class RouteOverlay extends Overlay {

	private String start;
	private String end;
	private String startCity;
	private String endCity;
	private String mode;
	private String city;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	protected void draw(BaiduMap map) {
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, null, null));
		if ("transit".equalsIgnoreCase(mode)) {
			search.transitSearch(city, start, end);
		} else if ("walking".equalsIgnoreCase(mode)) {
			search.walkingSearch(startCity, start, endCity, end);
		} else {
			search.drivingSearch(startCity, start, endCity, end);
		}
	}
}
