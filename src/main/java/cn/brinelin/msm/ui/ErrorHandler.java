package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class ErrorHandler extends Handler {
	final AppUi ui;
	final Dialog dialog;
	final String text;

	ErrorHandler(AppUi ui, Dialog dialog, String text) {
		this.ui = ui;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// The progress dialog is always closed; the error dialog is shown only when a
		// LogUploadException was stored.
		dialog.cancel();

		if (ui.lastError != null) {
			// The cast holds because lastError is only set from a LogUploadException in
			// RequestThread.
			ErrorDialogs.showNetworkError(ui.getActivity(), text,
					(LogUploadException) ui.lastError);
		}
	}
}
