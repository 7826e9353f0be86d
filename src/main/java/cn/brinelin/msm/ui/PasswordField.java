/*
 * Text field with a password keyboard whose typed characters are masked on screen by the platform
 * password transformation.
 */
package cn.brinelin.msm.ui;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;

/**
 * 密码
 * 
 */
public class PasswordField extends TextInputField {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		setupInput();
	}

	private void setupInput() {

		getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		getEditText().setTransformationMethod(
				PasswordTransformationMethod.getInstance());
	}
}
