package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.mozilla.javascript.Function;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The select widget (script object Select, tag {@code <select>}): a field showing the selected
 * option's text, or the placeholder while none is selected; a tap opens the options in a dialog
 * titled with the prompt. Choosing another option runs the onchange handler. The form gets the
 * selected option's value under the select's name.
 */
public class SelectView extends FormField {

	private TextView field;
	private final List<SelectOptionView> options = new ArrayList<SelectOptionView>();
	int selectedIndex = -1;
	private String prompt;
	private Object onChange;
	private boolean disabled;

	@Override
	protected View createView() {
		field = new TextView(context);
		int padding = DisplayUtils.dipToPx(context, 8);
		field.setPadding(padding, padding, padding, padding);
		field.setGravity(Gravity.CENTER_VERTICAL);
		field.setMinHeight(DisplayUtils.dipToPx(context, 40));
		field.setTextColor(Color.BLACK);
		field.setHintTextColor(Color.GRAY);
		field.setOnClickListener(new SelectFieldClickListener(this));
		return field;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
		ViewStyler.applyTextStyles(field, attris);
	}

	void showOptions() {
		if (disabled || options.isEmpty()) {
			return;
		}
		String[] texts = new String[options.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = options.get(i).getText();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(page.getActivity());
		if (StringUtils.isNotEmpty(prompt)) {
			builder.setTitle(prompt);
		}
		builder.setSingleChoiceItems(texts, selectedIndex, new SelectOptionClickListener(this));
		builder.show();
	}

	void fireChange() {
		if (onChange instanceof String) {
			String script = (String) onChange;
			if (StringUtils.isNotEmpty(script)) {
				try {
					jsContext.evaluateString(this, script, "onchange", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			}
		} else if (onChange instanceof Function) {
			try {
				((Function) onChange).call(jsContext, page, this, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	public void addOption(SelectOptionView option) {
		options.add(option);
		if (option.isSelected()) {
			setSelectedIndex(options.size() - 1);
		}
	}

	/**
	 * An index outside the options is ignored.
	 */
	public void removeOption(int index) {
		if (index >= 0 && index < options.size()) {
			options.remove(index);
			if (selectedIndex == index) {
				setSelectedIndex(-1);
			} else if (selectedIndex > index) {
				selectedIndex--;
			}
		}
	}

	public void clearOptions() {
		options.clear();
		setSelectedIndex(-1);
	}

	public List<SelectOptionView> getOptions() {
		return options;
	}

	public Integer getOptionCount() {
		return options.size();
	}

	public Integer getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * -1, or an index outside the options, selects none.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index >= 0 && index < options.size() ? index : -1;
		field.setText(selectedIndex >= 0 ? options.get(selectedIndex).getText() : null);
	}

	/**
	 * The selected option's value, or null while none is selected.
	 */
	public String getValue() {
		return selectedIndex >= 0 ? options.get(selectedIndex).getValue() : null;
	}

	/**
	 * Selects the first option with this value; no match leaves the selection as it is.
	 */
	@Override
	public void setValueText(String value) {
		for (int i = 0; i < options.size(); i++) {
			if (value != null && value.equals(options.get(i).getValue())) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setPlaceholder(String placeholder) {
		field.setHint(placeholder);
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public void setOnChange(Function onChange) {
		this.onChange = onChange;
	}

	public boolean isRemember() {
		return isActive();
	}

	/**
	 * "true" keeps the selection for the next visit of the form (see restoreValue).
	 */
	public void setRemember(String remember) {
		restoreValue(remember);
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * "true" or "disabled" (any case) disables the select.
	 */
	public void setSelectDisabled(String disabled) {
		this.disabled = "true".equalsIgnoreCase(disabled) || "disabled".equalsIgnoreCase(disabled);
		field.setEnabled(!this.disabled);
	}

	@Override
	public NameValuePair getNameValuePair() {
		if (StringUtils.isEmpty(name) || selectedIndex < 0) {
			return null;
		}
		return new BasicNameValuePair(name, getValue());
	}

	@Override
	public boolean isValid() {
		return watcher == null || watcher.validate(getValue());
	}

	@Override
	public void clearValue() {
		setSelectedIndex(-1);
	}
}
