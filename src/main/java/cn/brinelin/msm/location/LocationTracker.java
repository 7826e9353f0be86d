package cn.brinelin.msm.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's position with Android's location sources. In mode "gpsFirst" satellites are
 * asked first and the network when they give no position in time; in any other mode the network
 * comes first. Unless it is continuous, the tracker stops after the first position.
 */
public class LocationTracker {

	public static final int TYPE_GPS = 1;
	public static final int TYPE_NETWORK = 2;
	public static final int ERROR_NO_PROVIDER = 1;
	public static final int ERROR_TIMEOUT = 2;

	private static final long PROVIDER_TIMEOUT = 15000;

	private final LocationManager manager;
	private final String mode;
	private final Looper looper;
	private final boolean continuous;
	private final Handler handler;
	private final List<String> providers = new ArrayList<String>();
	private LocationListener2 listener;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			handler.removeCallbacks(nextProvider);
			if (!continuous) {
				stop();
			}
			int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
			listener.onLocationSuccess(location, mode, type, location.getLatitude(), location.getLongitude());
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
	};

	/** Gives up on the current source and asks the next one. */
	private final Runnable nextProvider = new Runnable() {
		@Override
		public void run() {
			manager.removeUpdates(updates);
			providers.remove(0);
			requestNext(ERROR_TIMEOUT);
		}
	};

	/**
	 * @param looper the thread the results arrive on; null for the main thread
	 * @param continuous whether to keep reporting positions after the first
	 */
	public LocationTracker(Context context, String mode, Looper looper, boolean continuous) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mode = mode;
		this.looper = looper != null ? looper : Looper.getMainLooper();
		this.continuous = continuous;
		this.handler = new Handler(this.looper);
	}

	public void startLocating(LocationListener2 listener) {
		this.listener = listener;
		providers.clear();
		if ("gpsFirst".equals(mode)) {
			addIfEnabled(LocationManager.GPS_PROVIDER);
			addIfEnabled(LocationManager.NETWORK_PROVIDER);
		} else {
			addIfEnabled(LocationManager.NETWORK_PROVIDER);
			addIfEnabled(LocationManager.GPS_PROVIDER);
		}
		requestNext(ERROR_NO_PROVIDER);
	}

	private void addIfEnabled(String provider) {
		if (manager.isProviderEnabled(provider)) {
			providers.add(provider);
		}
	}

	/**
	 * Asks the first remaining source, or reports the failure when none is left.
	 */
	private void requestNext(final int error) {
		if (providers.isEmpty()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationFailure(mode, error);
				}
			});
			return;
		}
		try {
			manager.requestLocationUpdates(providers.get(0), 1000, 0, updates, looper);
		} catch (SecurityException e) {
			providers.clear();
			requestNext(ERROR_NO_PROVIDER);
			return;
		}
		if (providers.size() > 1 || !continuous) {
			handler.postDelayed(nextProvider, PROVIDER_TIMEOUT);
		}
	}

	private void stop() {
		handler.removeCallbacks(nextProvider);
		manager.removeUpdates(updates);
	}
}
