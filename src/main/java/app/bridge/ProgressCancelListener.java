/*
 * Cancelling the progress dialog interrupts PhonePlugin.logThread, if one exists and is not
 * already interrupted.
 */
package app.bridge;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		if (PhonePlugin.logThread != null && !PhonePlugin.logThread.isInterrupted()) {
			PhonePlugin.logThread.interrupt();
		}
	}
}
