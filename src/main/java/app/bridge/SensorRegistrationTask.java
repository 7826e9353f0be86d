/*
 * Timer task that switches the sensor module to callback mode 1 and registers it for the first
 * sensor in the list.
 */
package app.bridge;

import android.hardware.Sensor;

import java.util.List;
import java.util.TimerTask;

class SensorRegistrationTask extends TimerTask
{
	final SensorModule listener;
	final List sensors;

	SensorRegistrationTask(SensorModule listener, List sensors) {
		this.listener = listener;
		this.sensors = sensors;
	}

	@Override
	public void run() {
		listener.callbackMode = 1;
		// The list must hold at least one sensor.
		listener.sensor = (Sensor) sensors.get(0);
		listener.sensorManager.registerListener(listener, listener.sensor, 2);
	}
}
