/*
 * Script-side ContactName class whose formatted name and name parts, including honorific prefix
 * and suffix, read and write the base name data.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactNameData;

public class JsContactName extends ContactNameData {
	@Override
	public String getClassName() {
		return "ContactName";
	}

	/**
	 * Each name part is stringified with String.valueOf, so a null argument is stored as the text
	 * "null" rather than cleared.
	 */
	public void jsSet_formatted(Object value) {
		setFormatted(String.valueOf(value));
	}

	public String jsGet_formatted() {
		return getFormatted();
	}

	public void jsSet_familyName(Object value) {
		setFamilyName(String.valueOf(value));
	}

	public String jsGet_familyName() {
		return getFamilyName();
	}

	public void jsSet_givenName(Object value) {
		setGivenName(String.valueOf(value));
	}

	public String jsGet_givenName() {
		return getGivenName();
	}

	public void jsSet_middleName(Object value) {
		setMiddleName(String.valueOf(value));
	}

	public String jsGet_middleName() {
		return getMiddleName();
	}

	public void jsSet_honorificPrefix(Object value) {
		setHonorificPrefix(String.valueOf(value));
	}

	public String jsGet_honorificPrefix() {
		return getHonorificPrefix();
	}

	public void jsSet_honorificSuffix(Object value) {
		setHonorificSuffix(String.valueOf(value));
	}

	public String jsGet_honorificSuffix() {
		return getHonorificSuffix();
	}

}
