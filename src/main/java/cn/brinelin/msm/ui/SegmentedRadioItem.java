/*
 * One option of a segmented control, backed by a RadioButton inflated from a layout in
 * jsConstructor. The getters and setters act on that button, so none may run before jsConstructor.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.diagnostic.ViewStyler;
import cn.fingersoft.imag.czyyhbs.R;

public class SegmentedRadioItem extends UiComponent {

	private RadioButton radioButton;

	private SegmentedControl listener;

	private String tag;

	protected boolean disabled = false;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initView();
	}

	private void initView() {
		radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_item, null);
		radioButton.setGravity(Gravity.CENTER);
		// Weight 1 in the RadioGroup lets the items share its spare width evenly, and MATCH_PARENT
		// height makes each fill the group's height.
		radioButton.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
		radioButton.setTextSize(18.0f);
		afterInit();
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

	public String getText() {
		CharSequence cs = radioButton.getText();
		return String.valueOf(cs);
	}

	public void setText(String text) {
		radioButton.setText(text);
	}

	/**
	 * The string tag lives in its own field; the button's view tag is untouched.
	 */
	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isChecked() {
		return this.radioButton.isChecked();
	}

	/**
	 * Accepts "true" or "checked", ignoring case; any other value, including null, unchecks the
	 * button.
	 */
	public void setChecked(String checked) {
		if ("true".equalsIgnoreCase(checked) || "checked".equalsIgnoreCase(checked)) {
			this.radioButton.setChecked(true);
		} else {
			this.radioButton.setChecked(false);
		}
	}

	/**
	 * Accepts "true" or "disabled", ignoring case; the flag and the button's enabled state are
	 * kept in step.
	 */
	public void setDisabled(String disabled) {
		if ("true".equalsIgnoreCase(disabled) || "disabled".equalsIgnoreCase(disabled)) {
			this.disabled = true;
			this.radioButton.setEnabled(false);
		} else {
			this.disabled = false;
			this.radioButton.setEnabled(true);
		}
	}

	private void afterInit() {
	}

	@Override
	public View getView() {
		return this.radioButton;
	}

	/**
	 * Applies view, text and layout styles, in that order, all to the one button.
	 */
	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyViewStyle(this.radioButton, style);
		ViewStyler.applyTextStyles(this.radioButton, style);
		ViewStyler.applyLayoutStyle(this.radioButton, style);
	}

	public void setListener(SegmentedControl segment) {
		this.listener = segment;
	}
}
