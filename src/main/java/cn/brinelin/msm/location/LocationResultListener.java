package cn.brinelin.msm.location;

import android.location.Location;

/**
 * Receives the result of a LocationTracker.
 */
public interface LocationResultListener {

	/**
	 * A position was found.
	 *
	 * @param mode the tracker's mode
	 * @param type LocationTracker.TYPE_GPS or LocationTracker.TYPE_NETWORK
	 */
	void onLocationSuccess(Location location, String mode, int type, double latitude, double longitude);

	/**
	 * No position could be found.
	 *
	 * @param errorCode LocationTracker.ERROR_NO_PROVIDER or LocationTracker.ERROR_TIMEOUT
	 */
	void onLocationFailure(String mode, int errorCode);
}
