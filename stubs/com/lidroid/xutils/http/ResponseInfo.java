/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from the app's calls:
 * the answer of a successful HttpUtils.send: the body and the HTTP status.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
