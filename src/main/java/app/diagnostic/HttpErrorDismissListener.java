/*
 * Button handler that cancels its dialog and does nothing else.
 */
package app.diagnostic;

import android.content.DialogInterface;

final class HttpErrorDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
