/*
 * Receives the location result that ends a full diagnostics run. On success it logs the longitude
 * and latitude to both logs, and on failure it logs a failure line. Either way it sends message 5,
 * so ProgressHandler closes the progress dialog and shows the results.
 */
package app.bridge;

import android.location.Location;

class DiagnosticsLocationCallback implements cn.brinelin.msm.location.LocationResultListener {
	final LocateTask locateTask;

	DiagnosticsLocationCallback(LocateTask locateTask) {
		super();
		this.locateTask = locateTask;
	}

	@Override
	public void onLocationSuccess(Location location, String mode, int type, double latitude, double longitude) {
		PhonePlugin.writeLog("定位成功:经度:" + longitude + ",纬度:" + latitude);
		PhonePlugin.writeUserLog("定位成功:经度:" + longitude + ",纬度:" + latitude);
		PhonePlugin.uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onLocationFailure(String mode, int errCode) {
		PhonePlugin.writeLog("定位失败");
		PhonePlugin.writeUserLog("定位失败");
		PhonePlugin.uiHandler.sendEmptyMessage(5);
	}
}
