/*
 * Script-side ContactOrganization class with a preferred flag, type, name, department and title,
 * all backed by the base organization data.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactOrganizationData;

public class JsContactOrganization extends ContactOrganizationData {

	@Override
	public String getClassName() {
		return "ContactOrganization";
	}

	/**
	 * pref is a boolean parameter, so Rhino converts the script value by JavaScript truthiness.
	 */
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

	public void jsSet_name(Object name) {
		setName(String.valueOf(name));
	}

	public String jsGet_name() {
		return getName();
	}

	public void jsSet_department(Object department) {
		setDepartment(String.valueOf(department));
	}

	public String jsGet_department() {
		return getDepartment();
	}

	public void jsSet_title(Object title) {
		setTitle(String.valueOf(title));
	}

	public String jsGet_title() {
		return getTitle();
	}

}
