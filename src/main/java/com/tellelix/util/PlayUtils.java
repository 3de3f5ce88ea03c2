package com.tellelix.util;

import android.content.Context;

import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.UserInfo;

/**
 * Plays audio through the app's players and records plays at the server.
 */
public class PlayUtils {

	/**
	 * Records that resource resid of type restype was played, under the user or the device id.
	 */
	public static void add_recentplay(Context context, int restype, UserInfo userInfo, int resid) {
		String userid = userInfo != null ? userInfo.getVcid() : Constants.PHONEDID;
		String url = URLUtils.RECENTPLAY_URL + "?userid=" + (userid == null ? "" : userid) + "&restype=" + restype
				+ "&resid=" + resid + "&" + BaseUtils.getUrlSuffix(context);
		BaseUtils.doURLLog("添加播放记录", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
			}

			@Override
			public void onConnectFaild(String result) {
			}
		});
	}

	public static void music_one_play(String url, int statu) {
		one_play(url, statu);
	}

	public static void radio_one_play(String url, int statu) {
		one_play(url, statu);
	}

	/**
	 * Plays url in the audio player and sets the players' status to statu.
	 */
	private static void one_play(String url, int statu) {
		MeAppApplication.mp3_dialog.play(url);
		MeAppApplication.dialog.setNow_play_statu(statu);
	}
}
