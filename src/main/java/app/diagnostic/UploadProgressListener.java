/*
 * Receives each upload progress position and leaves it unused.
 */
package app.diagnostic;

class UploadProgressListener implements ProgressRequestBody.ProgressListener {
	final UploadTask outer;

	UploadProgressListener(UploadTask task) {
		outer = task;
	}

	@Override
	public void onProgress(long pos) {
	}
}
