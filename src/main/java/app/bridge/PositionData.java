/*
 * Rhino scriptable holder for a position's accuracy, speed, altitude and provider, reached through
 * plain Java getters and setters. The numbers stay 0 and provider stays null until they are set.
 */
package app.bridge;

import org.mozilla.javascript.ScriptableObject;

public class PositionData extends ScriptableObject {
	private float accuracy;
	private float speed;
	private float altitude;
	private String provider;

	@Override
	public String getClassName() {
		return null;
	}

	public void jsConstructor() {

	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

}
