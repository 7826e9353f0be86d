package cn.brinelin.msm.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class TrackerUpdatesListener implements LocationListener {
	final LocationTracker tracker;

	TrackerUpdatesListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location location) {
		tracker.handler.removeCallbacks(tracker.nextProvider);
		if (!tracker.continuous) {
			tracker.stop();
		}
		int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LocationTracker.TYPE_GPS
				: LocationTracker.TYPE_NETWORK;
		tracker.listener.onLocationSuccess(location, tracker.mode, type, location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
