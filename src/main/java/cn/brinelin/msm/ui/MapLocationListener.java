package cn.brinelin.msm.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.ErrorDialogs;

/**
 * Passes the map's location results to the script: a GPS or network fix goes to the success
 * function as {latitude, longitude, accuracy, speed, altitude, direction, time, address}, anything
 * else to the error function with the result type.
 */
class MapLocationListener implements BDLocationListener {

	final LifecycleComponent owner;
	final Object success;
	final Object error;

	MapLocationListener(LifecycleComponent owner, Object success, Object error) {
		this.owner = owner;
		this.success = success;
		this.error = error;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		int type = location.getLocType();
		boolean located = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation;
		Object handler = located ? success : error;
		if (!(handler instanceof Function)) {
			return;
		}
		Object result;
		if (located) {
			NativeObject position = new NativeObject();
			position.put("latitude", position, location.getLatitude());
			position.put("longitude", position, location.getLongitude());
			position.put("accuracy", position, (double) location.getRadius());
			position.put("speed", position, (double) location.getSpeed());
			position.put("altitude", position, location.getAltitude());
			position.put("direction", position, (double) location.getDirection());
			position.put("time", position, location.getTime());
			position.put("address", position, location.getAddrStr());
			result = position;
		} else {
			result = type;
		}
		try {
			((Function) handler).call(owner.jsContext, owner.page, owner, new Object[] { result });
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.page, e);
		}
	}
}
