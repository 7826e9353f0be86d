/*
 * Script-side CompassError class whose code property is a string read and written through the base
 * error data.
 */
package cn.brinelin.msm.javascript;

import app.bridge.CompassErrorData;

public class JsCompassError extends CompassErrorData {
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	public void jsSet_code(String code) {
		setCode(code);
	}

	public String jsGet_code() {
		return getCode();
	}

	@Override
	public String getClassName() {
		return "CompassError";
	}

}
