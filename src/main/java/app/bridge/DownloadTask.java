package app.bridge;

import android.app.Activity;
import android.os.AsyncTask;

import app.diagnostic.FileDownloader;
import app.diagnostic.WidgetUtil;

import crash.LogUploadException;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import util.StringUtils;

import java.io.File;

final class DownloadTask extends AsyncTask {
    final String name;
    final File file;
    final Function onFailure;
    final Function onSuccess;
    final String url;
    final Scriptable callbackArgs;
    final Activity activity;
    final AppUi page;
    final PhonePlugin host;
    final NativeObject params;

    DownloadTask(NativeObject params, Activity activity, File file, PhonePlugin host, String url,
                 Function onSuccess, String name, AppUi page, Function onFailure, Scriptable callbackArgs) {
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
