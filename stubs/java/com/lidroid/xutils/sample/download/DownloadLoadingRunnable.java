/*
 * Part of the stand-in for the xUtils sample download manager: tells the callback, on the main
 * thread, how far the download got.
 */
package com.lidroid.xutils.sample.download;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadLoadingRunnable implements Runnable {
    final RequestCallBack<File> callback;
    final long total;
    final long current;

    DownloadLoadingRunnable(RequestCallBack<File> callback, long total, long current) {
        this.callback = callback;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLoading(total, current, false);
        }
    }
}
