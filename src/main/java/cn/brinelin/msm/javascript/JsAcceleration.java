package cn.brinelin.msm.javascript;

import app.bridge.PositionData;

/**
 * One accelerometer reading for scripts: x, y and z in m/s² and the time it was taken.
 */
public class JsAcceleration extends PositionData {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "Acceleration";
	}

	public float jsGet_x() {
		return getAccuracy();
	}

	public float jsGet_y() {
		return getSpeed();
	}

	public float jsGet_z() {
		return getAltitude();
	}

	public String jsGet_timestamp() {
		return getProvider();
	}
}
