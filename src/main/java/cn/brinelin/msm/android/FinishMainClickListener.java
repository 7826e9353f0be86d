package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Closes the start screen.
 */
class FinishMainClickListener implements DialogInterface.OnClickListener {
	final Main main;

	FinishMainClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.finish();
	}
}
