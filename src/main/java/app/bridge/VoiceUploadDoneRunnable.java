package app.bridge;

import app.diagnostic.ErrorDialogs;

class VoiceUploadDoneRunnable implements Runnable {
    final VoiceUploadThread upload;
    final String result;

    VoiceUploadDoneRunnable(VoiceUploadThread upload, String result) {
        this.upload = upload;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            upload.successCallback.call(upload.pluginContext.getPageListener(), upload.pluginContext, upload.args,
                    new Object[] { result, upload.file.getPath() });
        } catch (Exception e) {
            ErrorDialogs.showJsError(upload.pluginContext, e);
        }
    }
}
