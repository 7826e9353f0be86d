package app.bridge;

import app.diagnostic.FileDownloader;

import cn.brinelin.msm.ui.AppUi;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import util.StringUtils;

import java.io.File;

/**
 * Uploads a recorded voice file as the multipart part "file", then calls the success callback with
 * the server's answer, or the failure callback, on the UI thread.
 */
class VoiceUploadThread extends Thread {
    final AppUi pluginContext;
    final Scriptable args;
    final String url;
    final File file;
    final Function successCallback;
    final Function failureCallback;

    VoiceUploadThread(AppUi pluginContext, Scriptable args, String url, File file, Function successCallback,
            Function failureCallback) {
        this.pluginContext = pluginContext;
        this.args = args;
        this.url = url;
        this.file = file;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void run() {
        String response = null;
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(this.file));
            response = FileDownloader.post(this.pluginContext.getActivity(), this.url, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isNotEmpty(response)) {
            final String result = response;
            if (this.successCallback != null) {
                this.pluginContext.getActivity().runOnUiThread(new VoiceUploadDoneRunnable(this, result));
            }
        } else if (this.failureCallback != null) {
            this.pluginContext.getActivity().runOnUiThread(new JsCallRunnable(this));
        }
    }
}
