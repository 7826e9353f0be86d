/*
 * Runs on the UI thread at the end of a full diagnostics run and starts a "gpsFirst"
 * LocationTracker whose result goes to DiagnosticsLocationCallback.
 */
package app.bridge;

import cn.brinelin.msm.location.LocationTracker;

class LocateTask implements Runnable {
	final DiagnosticsTask diagnosticsTask;

	LocateTask(DiagnosticsTask diagnosticsTask) {
		super();
		this.diagnosticsTask = diagnosticsTask;
	}

	@Override
	public void run() {
		LocationTracker locationTracker = new LocationTracker(diagnosticsTask.activity, "gpsFirst", null, false);
		locationTracker.startLocating(new DiagnosticsLocationCallback(this));
	}
}
