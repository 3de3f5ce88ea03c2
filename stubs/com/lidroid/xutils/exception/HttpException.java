/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils), written from the app's calls:
 * a failed request; the code is the HTTP status, or 0 when no answer came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
