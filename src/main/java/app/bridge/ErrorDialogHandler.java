package app.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import app.diagnostic.ErrorDialogs;

import crash.LogUploadException;

final class ErrorDialogHandler extends Handler {
    final Activity activity;
    final Exception error;
    final String message;
    final ProgressDialog dialog;

    ErrorDialogHandler(ProgressDialog dialog, Activity activity, String message, Exception error) {
        this.dialog = dialog;
        this.activity = activity;
        this.message = message;
        this.error = error;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        switch (msg.what) {
            case 0:
                ErrorDialogs.showNetworkError(this.activity, this.message, (LogUploadException) this.error);
                break;
            default:
                break;
        }
    }
}
