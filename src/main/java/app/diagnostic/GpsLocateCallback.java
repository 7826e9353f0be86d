/*
 * Receives the result of the location request that GpsLocateTask starts. On success it logs
 * longitude and latitude, and on failure a plain message. Both paths send message 5, so
 * ProgressHandler dismisses the dialog and finishes the check.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import android.location.Location;

import cn.brinelin.msm.location.LocationResultListener;

class GpsLocateCallback implements LocationResultListener {
	final GpsLocateTask outer;

	GpsLocateCallback(GpsLocateTask task) {
		outer = task;
	}

	@Override
	public void onLocationSuccess(Location location, String address,
			int code, double latitude, double longitude) {
		writeLog("定位成功:" + "经度:" + longitude + ",纬度:" + latitude);
		writeUserLog("定位成功:" + "经度:" + longitude + ",纬度:" + latitude);
		uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onLocationFailure(String message, int code) {
		writeLog("定位失败");
		writeUserLog("定位失败");
		uiHandler.sendEmptyMessage(5);
	}
}
