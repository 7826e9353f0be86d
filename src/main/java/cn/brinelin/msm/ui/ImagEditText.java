package cn.brinelin.msm.ui;

import android.content.Context;
import android.text.method.KeyListener;
import android.widget.EditText;

/**
 * Text box that can be made read-only: the text stays selectable but cannot be typed over.
 */
public class ImagEditText extends EditText {

	private KeyListener editKeyListener;

	public ImagEditText(Context context) {
		super(context);
	}

	public void setReadOnly(boolean readOnly) {
		if (readOnly) {
			if (getKeyListener() != null) {
				editKeyListener = getKeyListener();
			}
			setKeyListener(null);
		} else if (editKeyListener != null) {
			setKeyListener(editKeyListener);
		}
		setCursorVisible(!readOnly);
	}
}
