package app.bridge;

import app.diagnostic.ProgressRequestBody;

class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    final FileUploadTask owner;

    UploadProgressListener(FileUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long bytes) {
    }
}
