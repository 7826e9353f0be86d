/*
 * Starts a "gpsFirst" LocationTracker for the diagnostic activity, reporting its result to a
 * GpsLocateCallback.
 */
package app.diagnostic;

import cn.brinelin.msm.location.LocationTracker;

class GpsLocateTask implements Runnable {
	final DiagnosticTask outer;

	GpsLocateTask(DiagnosticTask task) {
		outer = task;
	}

	@Override
	public void run() {
		new LocationTracker(outer.activity, "gpsFirst", null, false)
				.startLocating(new GpsLocateCallback(this));
	}
}
