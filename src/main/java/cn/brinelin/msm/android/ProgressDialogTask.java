package cn.brinelin.msm.android;

import android.app.ProgressDialog;
import android.content.Context;

import cn.brinelin.msm.application.ResourceLoadTask;

/**
 * Syncs the app's resources for the start screen, showing the progress in a dialog.
 */
final class ProgressDialogTask extends ResourceLoadTask {
	private final ProgressDialog progressDialog;

	ProgressDialogTask(Main main, Context context, String homeUrl, ProgressDialog progressDialog) {
		super(context, homeUrl);
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setProgress((Integer) values[0]);
	}

	@Override
	protected void onLoadFinished(Boolean success) {
		progressDialog.cancel();
		super.onLoadFinished(success);
	}
}
