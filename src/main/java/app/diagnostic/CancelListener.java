package app.diagnostic;

import static app.diagnostic.DiagnosticManager.*;

import android.content.DialogInterface;

/**
 * Cancelling the dialog only interrupts downloadThread. Work already posted to the handler still
 * runs.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		if (downloadThread != null && !downloadThread.isInterrupted()) {
			downloadThread.interrupt();
		}
	}
}
