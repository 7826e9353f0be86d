package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

/**
 * Looks up an address when put on the map: with reverse "true" the address at latitude/longitude,
 * otherwise the point of the road in the city. The answer is logged.
 */
public class GeocodeOverlay extends Overlay {

	private boolean reverse;
	private String city;
	private String road;
	private String latitude;
	private String longitude;

	public void setReverse(String value) {
		reverse = parseBoolean(value, reverse);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	protected void draw(BaiduMap map) {
		GeoCoder search = GeoCoder.newInstance();
		search.setOnGetResultListener(new SearchResultHandler(this, null, null));
		if (reverse) {
			search.reverseGeoCode(parsePoint(latitude + "," + longitude));
		} else {
			search.geocode(city, road);
		}
	}
}
