package cn.brinelin.msm.ui;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Shows the device's position on the map (a dot inside its accuracy circle) while my-location is
 * on, following the position updates, and switches the map's compass.
 */
public class LocationOverlay extends Overlay {

	private boolean myLocation;
	private boolean compass;
	private LocationClient client;
	LatLng position;
	float accuracy;

	public void setMyLocation(String value) {
		myLocation = parseBoolean(value, myLocation);
		if (!myLocation) {
			removeUpdates();
		}
		refresh();
	}

	public void setCompass(String value) {
		compass = parseBoolean(value, compass);
		refresh();
	}

	public boolean isMyLocationEnabled() {
		return myLocation;
	}

	public boolean isCompassEnabled() {
		return compass;
	}

	public void enableMyLocation() {
		myLocation = true;
		refresh();
	}

	public void disableMyLocation() {
		myLocation = false;
		removeUpdates();
		refresh();
	}

	public void enableCompass() {
		compass = true;
		refresh();
	}

	public void disableCompass() {
		compass = false;
		refresh();
	}

	/**
	 * Starts following the device's position, once a second.
	 */
	public void requestLocationUpdates() {
		if (client != null) {
			return;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setScanSpan(1000);
		client = new LocationClient(context);
		client.setLocOption(option);
		client.registerLocationListener(new OverlayLocationListener(this));
		client.start();
	}

	public void removeUpdates() {
		if (client != null) {
			client.stop();
			client = null;
		}
	}

	@Override
	void hide() {
		super.hide();
		removeUpdates();
	}

	@Override
	protected void draw(BaiduMap map) {
		map.getUiSettings().setCompassEnabled(compass);
		if (!myLocation) {
			return;
		}
		requestLocationUpdates();
		if (position != null) {
			addShape(map, new CircleOptions().center(position).radius(Math.round(accuracy)).fillColor(0x303385FF));
			addShape(map, new DotOptions().center(position).color(0xFF3385FF).radius(8));
		}
	}
}
