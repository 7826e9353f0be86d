/*
 * Script-side ContactField class holding a type, a value and a preferred flag, all set by the
 * three-argument constructor.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactFieldData;

/**
 * JavaScriptObject that represents a ContactField
 */
public class JsContactField extends ContactFieldData {

	@Override
	public String getClassName() {
		return "ContactField";
	}

	@Override
	public void jsConstructor(String type, String value, boolean pref) {
		super.jsConstructor(type, value, pref);
	}

	// ====================Properties==================
	public void jsSet_pref(boolean pref) {
		setPref(pref);
	}

	public boolean jsGet_pref() {
		return isPref();
	}

	public void jsSet_type(Object type) {
		setType(String.valueOf(type));
	}

	public String jsGet_type() {
		return getType();
	}

	/**
	 * value has a getter but no setter here, so scripts can only supply it through the
	 * constructor.
	 */
	public String jsGet_value() {
		return getValue();
	}
}
