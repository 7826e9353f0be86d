/*
 * Performs one item's upload on a worker thread and reports to the result handler: message 0 with
 * the response or message 1, then message 2 in every case. In retry mode it tries up to three
 * times, 100 ms apart. Otherwise it makes one attempt after making sure a resume record exists for
 * the file's absolute path. doUpload either sends the file with progress reporting or sends the
 * item's entity. It turns any exception into a null result and keeps the exception in
 * uploader.lastError for the handler's failure callback.
 */
package cn.brinelin.msm.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import cn.brinelin.msm.application.LoadStateObservable.LoadState;
import cn.brinelin.msm.application.Uploader.UploadItem;

import app.diagnostic.AppUrlConfig;
import app.diagnostic.DateFormatter;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import app.diagnostic.OnProgressListener;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * Performs an upload on a worker thread and reports the result to the handler.
 */
class UploadTask implements Runnable {
    final Uploader uploader;
    final ProgressBar progressBar;
    final UploadItem item;
    final boolean retry;
    final Handler handler;
    final File file;
    final String url;
    final HttpEntity entity;

    UploadTask(Uploader uploader, ProgressBar progressBar, UploadItem item, boolean retry, Handler handler,
            File file, String url, HttpEntity entity) {
        this.uploader = uploader;
        this.progressBar = progressBar;
        this.item = item;
        this.retry = retry;
        this.handler = handler;
        this.file = file;
        this.url = url;
        this.entity = entity;
    }

    @Override
    public void run() {
        // Null means no successful response; every success check below tests for it.
        String result = null;
        // The listener reads progressBar from this task, so the bar updates only for file uploads
        // that have a bar.
        UploadTaskProgressListener uploadProgressListener = new UploadTaskProgressListener(this);
        // Observers get START once per run, not once per attempt.
        uploader.notifier.notifyState(LoadState.START);
        if (retry) {
            int retryCount = 0;// number of retries so far
            // retryCount goes 0, 1, 2, so there are three attempts; a failed attempt leaves result
            // null, and the loop goes on.
            while (retryCount < 3) {
                try {
                    result = doUpload(uploadProgressListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(this, "请求异常-" + e.getMessage());
                }
                if (result == null) {// If not successful, then re-execute the upload
                    Logger.log(this, "重试次数-" + String.valueOf(retryCount));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger.log(this, "重试异常-" + e.getMessage());
                    }
                    retryCount++;
                } else {
                    // The status is set before the message is sent, so the handler and the next
                    // message 2 already see FINISH.
                    item.setStatus(LoadState.FINISH);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    Bundle data = new Bundle();
                    data.putString("upload", result);
                    message.setData(data);
                    handler.sendMessage(message);
                    break;
                }
            }
            if (result == null) {// After three retries failed
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        } else {
            // If the size lookup throws, the record is inserted with an end of 0.
            long end = 0;
            try {
                end = uploader.getFileSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same absolute path is the key the handler deletes on success, so an existing
            // record means an earlier unfinished upload of this file.
            List<UploadThreadInfo> infos = uploader.threadDao.queryByPath(file.getAbsolutePath());
            // Create a record for uploading when no record found
            if (infos.size() < 1) {
                Date date = new Date();
                String dateString = DateFormatter.format(date);
                // Besides url, end, path and date, every other constructor argument is 0.
                UploadThreadInfo info = new UploadThreadInfo(0, url, 0, end, 0, 0,
                        (file.getAbsolutePath()), dateString);
                uploader.threadDao.insert(info);
            }
            try {
                result = doUpload(uploadProgressListener);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(this, "请求异常-" + e.getMessage());
            }
            if (result != null) {
                item.setStatus(LoadState.FINISH);
                Message message = handler.obtainMessage();
                message.what = 0;
                Bundle data = new Bundle();
                data.putString("upload", result);
                message.setData(data);
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
        // Sent through the same handler after the 0 or 1 above, so the handler processes the
        // outcome before it moves the queue on.
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * Catches every Exception itself, so callers see null instead of a throw; the exception is
     * logged and kept in uploader.lastError, where the handler's retry-failure callback reads its
     * message.
     */
    private String doUpload(OnProgressListener uploadProgressListener) {
        String result=null;
        try {
            // No entity means a file upload that reports progress. With an entity,
            // FileDownloader.download sends it with a fresh AppUrlConfig and no progress listener,
            // so the bar does not move.
            if (entity == null) {
            Log.i("uploadUrl", url + "--" + file.getPath());            result = FileDownloader.upload(uploader.context, url, file, uploadProgressListener);
            } else {
                 AppUrlConfig appUrlConfig = new AppUrlConfig();
                 result = FileDownloader.download(uploader.context, appUrlConfig, url, entity);
            }
        } catch (Exception e) {
            Logger.logError(this, e);
            uploader.lastError = e;
        }
        return result;
    }
}
