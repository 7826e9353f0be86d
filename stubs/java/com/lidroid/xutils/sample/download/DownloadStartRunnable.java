/*
 * Part of the stand-in for the xUtils sample download manager: tells the callback, on the main
 * thread, that the download started.
 */
package com.lidroid.xutils.sample.download;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadStartRunnable implements Runnable {
    final RequestCallBack<File> callback;

    DownloadStartRunnable(RequestCallBack<File> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }
    }
}
