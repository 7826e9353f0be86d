/*
 * Text field with an email keyboard whose validation adds a format check on top of the base check
 * and shows a toast when the format fails.
 */
package cn.brinelin.msm.ui;

import android.text.InputType;
import android.widget.Toast;

import java.util.regex.Pattern;

import util.StringUtils;

/**
 * 邮件
 * 
 */
public class EmailField extends TextInputField {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		setupInput();
	}

	private void setupInput() {
		getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	@Override
	public boolean isValid() {
		// The format check and toast run only if the base validation passed.
		boolean valid = super.isValid();
		if (valid) {
			valid = isEmailValid();
			if (!valid) {
				Toast.makeText(context, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
			}
		}
		return valid;
	}

	private boolean isEmailValid() {
		String email = getValueText();
		boolean valid = true;
		// An empty value skips the pattern and counts as valid; otherwise the whole text must
		// match word characters joined by hyphens or dots, an at sign, then letter-digit labels
		// joined by dots or hyphens, ending in a dot and a label.
		if (StringUtils.isNotEmpty(email)) {
			Pattern p = Pattern
					.compile("^(\\w+((-\\w+)|(\\.\\w+))*)\\w+((-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$",
							Pattern.DOTALL);
			valid = p.matcher(email).matches();
		}
		return valid;
	}
}
