/*
 * Downloads one resource off the main thread and then shows it. doInBackground fetches through
 * FileDownloader, and onPostExecute, on the UI thread, opens the text as a popup page on the body
 * or shows a toast when nothing usable came back.
 */
package cn.brinelin.msm.javascript;

import android.os.AsyncTask;
import android.widget.Toast;

import app.diagnostic.FileDownloader;

import crash.LogUploadException;

import util.StringUtils;

class LoadResourceTask extends AsyncTask {
    final JsPageBody body;

    LoadResourceTask(JsPageBody body) {
        this.body = body;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadResource((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    /**
     * Only the first URL is used. A download failure is printed and leaves the result null, and
     * that null is what showResult receives.
     */
    protected String loadResource(String... urls) {
        String resource = null;
        try {
            resource = FileDownloader.download(body.getContext(), urls[0]);
        } catch (LogUploadException e) {
            e.printStackTrace();
        }
        return resource;
    }

    protected void showResult(String resource) {
        if (StringUtils.isNotEmpty(resource)) {
            body.showPopupPage(resource);
        } else {
            Toast.makeText(body.getContext(), "无法访问到资源文件", Toast.LENGTH_SHORT).show();
        }
    }
}
