package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.busline.BusLineSearch;

/**
 * Looks up a bus line in a city when put on the map. The answer is logged.
 */
public class BusLineOverlay extends Overlay {

	private String city;
	private String busLine;

	public void setCity(String city) {
		this.city = city;
	}

	public void setBusLine(String busLine) {
		this.busLine = busLine;
	}

	@Override
	protected void draw(BaiduMap map) {
		BusLineSearch search = BusLineSearch.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, null, null));
		search.searchBusLine(city, busLine);
	}
}
