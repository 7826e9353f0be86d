/*
 * Stand-in for xUtils' RequestCallBack (xUtils is not served here): how a download reports its
 * start, progress, success and failure, always on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the events of one transfer.
 */
public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    /**
     * total is -1 while the length is unknown.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
