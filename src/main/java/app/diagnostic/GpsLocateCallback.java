package app.diagnostic;

import static app.diagnostic.DiagnosticManager.*;

import android.location.Location;

import cn.brinelin.msm.location.LocationListener2;

/**
 * Both outcomes send message 5, so the dialog closes and onCheckFinished runs whether or not a
 * location was found.
 */
class GpsLocateCallback implements LocationListener2 {
	final GpsLocateTask outer;

	GpsLocateCallback(GpsLocateTask task) {
		outer = task;
	}

	@Override
	public void onLocationSuccess(Location location, String address,
			int code, double latitude, double longitude) {
		// Longitude is logged before latitude, which is the reverse of the parameter order.
		writeFileLog("定位成功:" + "经度:" + longitude + ",纬度:" + latitude);
		printLog("定位成功:" + "经度:" + longitude + ",纬度:" + latitude);
		progressHandler.sendEmptyMessage(5);
	}

	@Override
	public void onLocationFailure(String message, int code) {
		writeFileLog("定位失败");
		printLog("定位失败");
		progressHandler.sendEmptyMessage(5);
	}
}
