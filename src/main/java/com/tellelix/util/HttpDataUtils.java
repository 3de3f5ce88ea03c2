package com.tellelix.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends one request to the server and hands the answer, on the main thread, to the callback.
 */
public class HttpDataUtils {

	public static void getJsonFromNet(HttpRequest.HttpMethod method, String url, RequestParams params,
			final HttpDataUtilsCallback<String> callback) {
		new HttpUtils().send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callback.onGetTrueDataSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// An HTTP status is the server refusing; no status means it was never reached.
				if (error.getExceptionCode() > 0) {
					callback.onGetFaildDataSuccess(msg);
				} else {
					callback.onConnectFaild(msg);
				}
			}
		});
	}
}
