package com.tellelix.util;

import android.app.Activity;

import com.tellelix.common.model.UserInfo;

/**
 * Decides whether a resource type may be played.
 */
public class AuthUtils {

	/**
	 * @param comefrom the screen that asks, for the log
	 * @return 1 may play, 2 must become VIP, 3 must sign in
	 */
	public static int getRankStatu(Activity activity, UserInfo userInfo, int restype, String comefrom) {
		if (userInfo == null) {
			return 3;
		}
		// The member info is the server's list of the module types this member may play.
		String memberInfo = userInfo.getVcmemberinfo();
		if (memberInfo != null) {
			for (String type : memberInfo.split(",")) {
				if (type.trim().equals(String.valueOf(restype))) {
					return 1;
				}
			}
		}
		BaseUtils.doURLLog("无权播放", comefrom + ":" + restype);
		return 2;
	}
}
