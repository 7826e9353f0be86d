package cn.brinelin.msm.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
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

	final LocationManager manager;
	final String mode;
	private final Looper looper;
	final boolean continuous;
	final Handler handler;
	final List<String> providers = new ArrayList<String>();
	LocationResultListener listener;

	final LocationListener updates = new TrackerUpdatesListener(this);

	final Runnable nextProvider = new NextProviderRunnable(this);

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

	public void startLocating(LocationResultListener listener) {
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
	void requestNext(int error) {
		if (providers.isEmpty()) {
			handler.post(new LocationFailureRunnable(listener, mode, error));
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

	void stop() {
		handler.removeCallbacks(nextProvider);
		manager.removeUpdates(updates);
	}
}
