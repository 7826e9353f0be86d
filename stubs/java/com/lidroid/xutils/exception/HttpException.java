/*
 * Stand-in for xUtils' HttpException (xUtils is not served here): the failure a download
 * callback's onFailure receives.
 */
package com.lidroid.xutils.exception;

/**
 * A failed HTTP transfer; the code is the HTTP status, or 0 when no answer came.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
