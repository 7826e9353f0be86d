/*
 * Base for input widgets that bind to the page's form when constructed and use value as a remember
 * flag for saved input. restoreValue stores that flag and, when a form exists, reloads the entry
 * kept under the form's action URL and the field name in the private "formdata" preferences.
 * Subclasses supply the name/value pair, validation, clearing and text setting.
 */
package cn.brinelin.msm.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import org.apache.http.NameValuePair;

import util.StringUtils;
import validation.FormValidator;

public abstract class FormField extends ViewComponent {
	
	protected FormValidator watcher;
	
	protected String value;
	
	protected boolean enabled = true;
	
	protected FormWidget form;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		bindToForm();
	}
	
	private void bindToForm() {
		// The form comes from page.getMenuHolder(); with no form the field stays unbound, and
		// saving and restoring skip it.
		form = page.getMenuHolder();
		if (form != null) {
			form.addField(this);
		}
	}

	public void requestFocus2() {
		if (content != null) {
			content.requestFocus();
		}
	}

	/**
	 * Returns false for an empty value or "false" and true for "true". Any other text is answered
	 * by the checked state of the first other toggle or radio in the form's field order, or false
	 * if there is none.
	 */
	public boolean isActive() {

		if (StringUtils.isEmpty(value)) {
			return false;
		}

		if ("true".equalsIgnoreCase(value)) {
			return true;
		}

		if ("false".equalsIgnoreCase(value)) {
			return false;
		}

		if (form == null) {
			return false;
		}

		for (FormField f : form.getFields()) {

			if (f instanceof ToggleView && f != this) {

				return ((ToggleView) f).isChecked();

			}else if(f instanceof RadioWidget && f != this){
				
				return ((RadioWidget) f).isChecked();
			}
			
		}

		return false;

	}

	public String getValue2() {
		return value;
	}

	public void restoreValue(String value) {

		this.value = value;

		if (StringUtils.isBlank(value)) {
			return;
		}

		if ("false".equalsIgnoreCase(value)) {
			return;
		}

		if (form == null) {
			return;
		}

		SharedPreferences formdata = context.getSharedPreferences("formdata",
				Activity.MODE_PRIVATE);
		// Same key shape as FormWidget.saveFormData, e.g. "save.do#user". Toggles and radios get
		// the stored "true"/"false" text, and other fields get the raw text.
		String key = form.getActionUrl() + "#" + name;
		if (formdata.contains(key)) {

			String v = formdata.getString(key, "");

			if (this instanceof ToggleView) {
				((ToggleView) this).setChecked(v);
			}else if (this instanceof RadioWidget){
				((RadioWidget) this).setChecked2(v);
			} else {
				setValueText(v);
			}

		}
	}

	public void setFocusable2(boolean focusable) {
		if (content != null) {
			content.setFocusable(focusable);
		}
	}

	public void applyEnabledFlag(String value) {
		if (StringUtils.isNotEmpty(value)) {
			if ("false".equalsIgnoreCase(value)) {
				clearValue();
			}
		}
	}

	public abstract NameValuePair getNameValuePair();

	public abstract boolean isValid();

	public abstract void clearValue();

	public abstract void setValueText(String value);

	public void setWatcher(FormValidator watcher) {
		this.watcher = watcher;
	}

	public String getValueText() {
		NameValuePair pair = getNameValuePair();
		if (pair == null) {
			return null;
		}
		return pair.getValue();
	}

}
