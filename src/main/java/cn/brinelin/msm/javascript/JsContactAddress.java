/*
 * Gives scripts a ContactAddress class with a boolean preferred flag, an address type, and the
 * formatted, street, locality, region, postal code and country parts. Every property reads and
 * writes the base address data.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactAddressData;

/**
 * Script object that represents a ContactAddress
 */
public class JsContactAddress extends ContactAddressData {
	@Override
	public String getClassName() {
		return "ContactAddress";
	}

	// ====================Properties==================
	public void jsSet_pref(boolean pref) {
		// pref takes a boolean, so Rhino converts the script value using JavaScript truthiness.
		setPref(pref);
	}

	public boolean jsGet_pref() {
		return isPref();
	}

	public void jsSet_type(Object type) {
		// The remaining fields are stringified with String.valueOf, so a null argument is stored
		// as the text "null".
		setType(String.valueOf(type));
	}

	public String jsGet_type() {
		return getType();
	}

	public void jsSet_formatted(Object formatted) {
		setFormatted(String.valueOf(formatted));
	}

	public String jsGet_formatted() {
		return getFormatted();
	}

	public void jsSet_streetAddress(Object streetAddress) {
		setStreetAddress(String.valueOf(streetAddress));
	}

	public String jsGet_streetAddress() {
		return getStreetAddress();
	}

	public void jsSet_locality(Object locality) {
		setLocality(String.valueOf(locality));
	}

	public String jsGet_locality() {
		return getLocality();
	}

	public void jsSet_region(Object region) {
		setRegion(String.valueOf(region));
	}

	public String jsGet_region() {
		return getRegion();
	}

	public void jsSet_postalCode(Object postalCode) {
		setPostalCode(String.valueOf(postalCode));
	}

	public String jsGet_postalCode() {
		return getPostalCode();
	}

	public void jsSet_country(Object country) {
		setCountry(String.valueOf(country));
	}

	public String jsGet_country() {
		return getCountry();
	}
}
