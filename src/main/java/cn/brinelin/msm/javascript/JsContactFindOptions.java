/*
 * Script-side ContactFindOptions class carrying the search filter text and whether multiple
 * results are wanted.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactFindOptionsData;

public class JsContactFindOptions extends ContactFindOptionsData {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "ContactFindOptions";
	}

	public void jsSet_multiple(boolean flag) {
		setMultiple(flag);
	}

	public boolean jsGet_multiple() {
		return isMultiple();
	}

	/**
	 * The filter is stringified, so a null argument becomes the text "null".
	 */
	public void jsSet_filter(Object value) {
		setFilter(String.valueOf(value));
	}

	public String jsGet_filter() {
		return getFilter();
	}
}
