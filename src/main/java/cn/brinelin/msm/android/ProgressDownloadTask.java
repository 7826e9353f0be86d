/*
 * Resource load task that drives a progress dialog. The dialog is shown when the first progress
 * value arrives, and its value is set on each update. When the load ends the dialog is cancelled
 * before the base class's finish handling runs.
 */
package cn.brinelin.msm.android;

import android.app.ProgressDialog;
import android.content.Context;

import cn.brinelin.msm.application.ResourceLoadTask;

final class ProgressDownloadTask extends ResourceLoadTask {
    private final ProgressDialog progressDialog;
	private final DialogActivity dialogActivity;
    
    ProgressDownloadTask(DialogActivity dialogActivity, Context context, String datapackagePath, ProgressDialog progressDialog) {
        super(context, datapackagePath);
        this.dialogActivity = dialogActivity;
        this.progressDialog = progressDialog;
    }

    /**
     * The untyped AsyncTask hooks cast and forward to the typed ones, so the result must be a
     * Boolean and progress values an Integer array.
     */
    @Override
    protected void onPostExecute(Object success) {
        onLoadFinished((Boolean) success);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
    
    @Override
    protected void onLoadFinished(Boolean success) {
        progressDialog.cancel();
        super.onLoadFinished(success);
    }
    
    protected void updateProgress(Integer... values) {
        // Only values[0] is used, as the dialog's progress.
        if (!progressDialog.isShowing()) {
            progressDialog.show();;
        }
        progressDialog.setProgress(values[0]);
    }
}
