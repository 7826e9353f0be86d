/*
 * Click listener that closes the about screen by finishing the activity it was created with, on
 * any click.
 */
package cn.brinelin.msm.android;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCloseListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
