/*
 * Form field that only stores a string value and has no view, so text styles are ignored; it still
 * submits its value and runs its watcher on validation.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.StringUtils;

/**
 * 普通字段，只保存值，不生成视图。
 */
public class PlainField extends FormField {

	private String value;
	private boolean invalid;

	@Override
	protected View createView() {
		return null;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attributes) {
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void setValueText(String text) {
		value = text;
	}

	@Override
	public String getValueText() {
		return value;
	}

	@Override
	public NameValuePair getNameValuePair() {
		// Any non-empty name yields a pair, even when the value was never set and is null.
		if (StringUtils.isNotEmpty(name)) {
			return new BasicNameValuePair(name, getValueText());
		} else {
			return null;
		}

	}

	/**
	 * Leaves the stored value as it is.
	 */
	@Override
	public void clearValue() {

	}

	@Override
	public boolean isValid() {
		boolean valid = true;
		if (watcher != null) {
			valid = watcher.validate(getValueText());
		}
		if (!valid) {
			// Only set, never cleared in this class, so one failed validation keeps it true.
			invalid = true;
		}
		return valid;
	}

}
