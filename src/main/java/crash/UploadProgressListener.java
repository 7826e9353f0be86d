/*
 * Listener that UploadLogThread passes to ProgressRequestBody; it stores its owner and ignores
 * each progress value.
 */
package crash;

import app.diagnostic.ProgressRequestBody;

class UploadProgressListener implements ProgressRequestBody.ProgressListener {
	final UploadLogThread owner;
	UploadProgressListener(UploadLogThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onProgress(long progress) {
		// upload progress is not shown
	}
}
