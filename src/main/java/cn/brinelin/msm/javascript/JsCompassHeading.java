/*
 * Script-side CompassHeading value. Its magnetic and true heading, accuracy and timestamp
 * properties map onto the base data, with the timestamp kept as a string.
 */
package cn.brinelin.msm.javascript;

import app.bridge.CompassHeadingData;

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

	public void jsSet_magneticHeading(double magneticHeading) {
		// Script numbers arrive as double and are narrowed to float, so precision beyond about
		// seven significant digits is lost; 123.456789 reads back as about 123.45679.
		super.setMagneticHeading((float) magneticHeading);
	}

	public float jsGet_magneticHeading() {
		return super.getMagneticHeading();
	}

	public void jsSet_trueHeading(double trueHeading) {
		super.setTrueHeading((float) trueHeading);
	}

	public float jsGet_trueHeading() {
		return super.getTrueHeading();
	}

	public void jsSet_headingAccuracy(double value) {
		super.setHeadingAccuracy((float) value);
	}

	public float jsGet_headingAccuracy() {
		return super.getHeadingAccuracy();
	}

	public void jsSet_timestamp(String value) {
		super.setTimestamp(value);
	}

	public String jsGet_timestamp() {
		return super.getTimestamp();
	}

}
