/*
 * Dialog button listener that ends the login activity, whichever button index is passed.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class LoginCloseListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginCloseListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
