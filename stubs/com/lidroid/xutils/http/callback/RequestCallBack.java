/*
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), written from the app's calls:
 * receives the outcome of HttpUtils.send on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    /** A 2xx answer. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * Any other answer (error code = HTTP status, msg = the body) or no answer at all
     * (error code 0, msg = the I/O error's message).
     */
    public abstract void onFailure(HttpException error, String msg);
}
