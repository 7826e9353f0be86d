package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * Searches places by keyword when put on the map: with method "nearby" within range metres of the
 * overlay's point, otherwise in the city. The answer is logged.
 */
public class PoiOverlay extends Overlay {

	private int range = 1000;
	private String keyword;
	private String city;
	private String method;

	public int getRange() {
		return range;
	}

	public void setRange(String value) {
		range = parseInt(value, range);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	protected void draw(BaiduMap map) {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, null, null));
		if ("nearby".equalsIgnoreCase(method) && point != null) {
			search.searchNearby(point, range, keyword);
		} else {
			search.searchInCity(city, keyword);
		}
	}
}
