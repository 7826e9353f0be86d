/*
 * Part of the stand-in for the xUtils sample download manager: hands the callback, on the main
 * thread, the downloaded file.
 */
package com.lidroid.xutils.sample.download;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadSuccessRunnable implements Runnable {
    final RequestCallBack<File> callback;
    final File file;

    DownloadSuccessRunnable(RequestCallBack<File> callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(new ResponseInfo<File>(file));
        }
    }
}
