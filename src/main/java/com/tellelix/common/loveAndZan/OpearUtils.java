package com.tellelix.common.loveAndZan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.URLUtils;

/**
 * Sends a love, like or share of a resource to the server.
 */
public class OpearUtils {

	/**
	 * @param flag 1 records it, 0 takes it back
	 * @param handler gets what 15 (arg1 the flag, arg2 the kind) when the server took it, or what 5
	 *            with the answer (its vcmessage) when not
	 */
	public static void doNetData(Context context, final LoveZanShare lzs, final int flag, final Handler handler) {
		String url = URLUtils.OPER_URL + "?userid=" + BaseUtils.encode(lzs.getUserid()) + "&restype=" + lzs.getRestype()
				+ "&resid=" + lzs.getResid() + "&resName=" + BaseUtils.encode(lzs.getResName()) + "&resUrl="
				+ BaseUtils.encode(lzs.getResUrl()) + "&doType=" + lzs.getDoType() + "&flag=" + flag + "&"
				+ BaseUtils.getUrlSuffix(context);
		BaseUtils.doURLLog("收藏点赞分享", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				Json j = ParseJsonByGson.getSingleOfClass(result, Json.class);
				if (j != null && "1".equals(j.getVcret())) {
					handler.sendMessage(handler.obtainMessage(Constants.ITEMOPEARSUCCESS, flag, lzs.getDoType(), j));
				} else {
					refused(j != null ? j.getVcmessage() : result);
				}
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
				refused(result);
			}

			@Override
			public void onConnectFaild(String result) {
				refused(Constants.NETWORKERROR);
			}

			private void refused(String message) {
				Json j = new Json();
				j.setVcmessage(message);
				Message msg = handler.obtainMessage(Constants.SERVERBACKMESSAGE, j);
				handler.sendMessage(msg);
			}
		});
	}
}
