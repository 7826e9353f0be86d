package cn.brinelin.msm.ui;

import android.view.View;

/**
 * One option of a select (script object Option, tag {@code <option>}): its text, value and whether
 * it starts selected. It has no view of its own.
 */
public class SelectOptionView extends UiComponent {

	private String text;
	private String value;
	private boolean selected;

	@Override
	public View getView() {
		return null;
	}

	public String getText() {
		return text;
	}

	public void setOptionText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setOptionValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * "true" (any case) selects the option.
	 */
	public void setOptionSelected(String selected) {
		this.selected = "true".equalsIgnoreCase(selected);
	}
}
