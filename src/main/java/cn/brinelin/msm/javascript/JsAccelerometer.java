package cn.brinelin.msm.javascript;

import app.bridge.SensorModule;
import dg.bs_2;
import dg.z_2;

/**
 * Exposes the sensor as the script class "Accelerometer"; the timer plumbing lives in
 * SensorModule.
 */
public class JsAccelerometer extends SensorModule {
	
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	
	@Override
	public String getClassName() {
		return "Accelerometer";
	}

	/**
	 * Takes a single reading through the listening path with no timer id.
	 */
	public void jsFunction_getCurrentAcceleration(z_2 successCallback, z_2 errorCallback) {
		startListening(successCallback, errorCallback);
	}

	/**
	 * Returns a timer id that the script passes to clearWatch to stop the watch.
	 */
	public String jsFunction_watchAcceleration(z_2 successCallback, z_2 errorCallback, bs_2 accelerometerOptions) {
		return startTimer(successCallback, errorCallback, accelerometerOptions);
	}

	public void jsFunction_clearWatch(String timerId) {
		stopTimer(timerId);
	}

}
