/*
 * Text field whose keyboard takes numbers with a sign and a decimal point; it sets no masking of
 * the typed text.
 */
package cn.brinelin.msm.ui;

import android.text.InputType;

/**
 * 数字（可带符号和小数）
 * 
 */
public class NumericPasswordField extends TextInputField {

    @Override
    public void jsConstructor() {
	super.jsConstructor();
	setupInput();
    }

    private void setupInput() {
	getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    }
}
