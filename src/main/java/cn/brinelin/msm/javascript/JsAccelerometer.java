/*
 * Gives scripts an Accelerometer class that forwards to the inherited sensor methods.
 * getCurrentAcceleration starts listening with the two callbacks, watchAcceleration starts a timer
 * and returns its id string, and clearWatch stops the timer with that id.
 */
package cn.brinelin.msm.javascript;

import app.bridge.SensorModule;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Function;

public class JsAccelerometer extends SensorModule {
	
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	
	@Override
	public String getClassName() {
		return "Accelerometer";
	}

	public void jsFunction_getCurrentAcceleration(Function successCallback, Function errorCallback) {
		startListening(successCallback, errorCallback);
	}

	public String jsFunction_watchAcceleration(Function successCallback, Function errorCallback, NativeObject accelerometerOptions) {
		return startTimer(successCallback, errorCallback, accelerometerOptions);
	}

	public void jsFunction_clearWatch(String timerId) {
		stopTimer(timerId);
	}

}
