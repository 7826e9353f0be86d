/*
 * Part of the stand-in for the xUtils sample download manager: tells the callback, on the main
 * thread, that the download failed.
 */
package com.lidroid.xutils.sample.download;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadFailureRunnable implements Runnable {
    final RequestCallBack<File> callback;
    final int code;
    final String message;

    DownloadFailureRunnable(RequestCallBack<File> callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFailure(new HttpException(code, message), message);
        }
    }
}
