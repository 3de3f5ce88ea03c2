package com.tellelix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Fetches the server's lists and user answers and hands them to a Handler: what 1 with the data
 * in obj, what 0 when the request or the parsing failed.
 */
public class JsonToDataUtils {

	/**
	 * @param context the screen that asks; the answers go to the handlers it passes
	 */
	public JsonToDataUtils(Context context) {
	}

	public void getJsonList(String url, Handler handler) {
		fetch(url, new TypeToken<List<Json>>() {}.getType(), handler, 0);
	}

	public void getOtherJsonList(String url, Handler handler) {
		fetch(url, new TypeToken<List<List<Json>>>() {}.getType(), handler, 0);
	}

	public void getHomeJsonList(String url, Handler handler) {
		fetch(url, new TypeToken<List<HomeJson>>() {}.getType(), handler, 0);
	}

	public void userOper(String url, Handler handler) {
		userOper(url, handler, 0);
	}

	/**
	 * @param arg1 handed back in the message's arg1, so the caller knows which request answered
	 */
	public void userOper(String url, Handler handler, int arg1) {
		fetch(HttpRequest.HttpMethod.GET, url, null, UserInfo.class, handler, arg1);
	}

	/**
	 * As userOper(url, handler, arg1), posting params in the request's body: for passwords and
	 * codes, which stay out of the address and the log.
	 */
	public void userOper(String url, RequestParams params, Handler handler, int arg1) {
		fetch(HttpRequest.HttpMethod.POST, url, params, UserInfo.class, handler, arg1);
	}

	private void fetch(String url, final Type type, final Handler handler, final int arg1) {
		fetch(HttpRequest.HttpMethod.GET, url, null, type, handler, arg1);
	}

	private void fetch(HttpRequest.HttpMethod method, String url, RequestParams params, final Type type,
			final Handler handler, final int arg1) {
		HttpDataUtils.getJsonFromNet(method, url, params, new HttpDataUtilsCallback<String>() {

			@Override
			public void onGetTrueDataSuccess(String result) {
				Object data = null;
				try {
					data = new Gson().fromJson(result, type);
				} catch (Exception e) {
					BaseUtils.doURLLog("解析失败", result);
				}
				Message msg = handler.obtainMessage(data != null ? Constants.GETDATASUCCESS : 0, data);
				msg.arg1 = arg1;
				handler.sendMessage(msg);
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onConnectFaild(String result) {
				handler.sendEmptyMessage(0);
			}
		});
	}
}
