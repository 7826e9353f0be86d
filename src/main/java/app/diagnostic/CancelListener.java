/*
 * Cancelling the dialog interrupts logThread when it exists and is not already interrupted; the
 * thread must react to the interrupt itself.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		if (logThread != null && !logThread.isInterrupted()) {
			logThread.interrupt();
		}
	}
}
