package app.bridge;

import android.app.Activity;
import android.os.AsyncTask;

import app.diagnostic.FileDownloader;
import app.diagnostic.WidgetUtil;

import crash.LogUploadException;

import cn.brinelin.msm.ui.PageController;

import script.JsObject;
import script.ScriptArgs;
import script.ScriptFunction2;

import util.StringUtils;

import java.io.File;

final class DownloadTask extends AsyncTask {
    final String name;
    final File file;
    final ScriptFunction2 onFailure;
    final ScriptFunction2 onSuccess;
    final String url;
    final ScriptArgs callbackArgs;
    final Activity activity;
    final PageController page;
    final PhonePlugin host;
    final JsObject params;

    DownloadTask(JsObject params, Activity activity, File file, PhonePlugin host, String url,
                 ScriptFunction2 onSuccess, String name, PageController page, ScriptFunction2 onFailure, ScriptArgs callbackArgs) {
        this.params = params;
        this.activity = activity;
        this.file = file;
        this.host = host;
        this.url = url;
        this.onSuccess = onSuccess;
        this.name = name;
        this.page = page;
        this.onFailure = onFailure;
        this.callbackArgs = callbackArgs;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doDownload((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloaded((String) result);
    }

    protected String doDownload(Void... urls) {
        String str = null;
        try {
            String url = WidgetUtil.getString(this.params, "path");
            str = FileDownloader.download(this.activity, url, this.file.getPath(), null);
        } catch (LogUploadException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    protected void onDownloaded(String result) {
        if (StringUtils.isNotEmpty(result)) {
            this.host.playAudio(this.activity, this.url, this.onSuccess, this.name);
        } else {
            this.page.getActivity().runOnUiThread(new SuccessCallbackRunner(this));
        }
    }
}
