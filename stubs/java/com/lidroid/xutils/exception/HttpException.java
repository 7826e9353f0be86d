/*
 * Stand-in for xUtils' HttpException (xUtils is not served here): the failure a download
 * callback's onFailure receives.
 */
package com.lidroid.xutils.exception;

/**
 * A failed HTTP transfer; the message tells the HTTP status when an answer came.
 */
public class HttpException extends Exception {

    public HttpException(int exceptionCode, String message) {
        super(message);
    }
}
