package cn.brinelin.msm.javascript;

import bridge.CompassHeadingData;

/**
 * Script value object for one compass reading; fields are plain pass-through to the base data.
 */
public class JsCompassHeading extends CompassHeadingData {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "CompassHeading";
	}

	// ====================Properties==================

	public void jsSet_magneticHeading(float magneticHeading) {
		super.setMagneticHeading(magneticHeading);
	}

	public float jsGet_magneticHeading() {
		return super.getMagneticHeading();
	}

	public void jsSet_trueHeading(float trueHeading) {
		super.setTrueHeading(trueHeading);
	}

	public float jsGet_trueHeading() {
		return super.getTrueHeading();
	}

	public void jsSet_headingAccuracy(float value) {
		super.setHeadingAccuracy(value);
	}

	public float jsGet_headingAccuracy() {
		return super.getHeadingAccuracy();
	}

	/**
	 * The timestamp is kept as a string, not a number.
	 */
	public void jsSet_timestamp(String value) {
		super.setTimestamp(value);
	}

	public String jsGet_timestamp() {
		return super.getTimestamp();
	}

}
