/*
 * Cancels the dialog, then posts an empty message to the handler. With BlockingHandler, that
 * message throws and ends the nested loop.
 */
package app.diagnostic;

import android.content.DialogInterface;
import android.os.Handler;

final class SendMessageClickListener implements DialogInterface.OnClickListener {
	final Handler handler;

	SendMessageClickListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		this.handler.sendMessage(this.handler.obtainMessage());
	}
}
