/*
 * Stand-in for xUtils' ResponseInfo (xUtils is not served here): what a successful download hands
 * to its callback.
 */
package com.lidroid.xutils.http;

/**
 * The result of a finished transfer, e.g. the downloaded file.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
