/*
 * Joins fixed paths onto the server base from R.string.server, read from the running application.
 * Some addresses are static fields, built once when the class loads. getUrlPathByUrlNum maps a
 * request number to a path. For numbers without a case of their own, it takes the module name from
 * module. Each value taken from Param becomes a URL-encoded path segment, with a default for null
 * or empty.
 */
package com.tellelix.util;

import android.app.ActivityThread;
import android.content.Context;

import com.tellelix.R;
import com.tellelix.common.model.Param;

/**
 * Builds every address of the app's server from the setting R.string.server.
 */
public class URLUtils {

	/**
	 * These fields are joined during class initialisation, so URLUtils must first be used after
	 * the application exists.
	 */
	public static String LOGIN_URL = getServerPath() + "user/login";

	public static String CHECK_TIMEOUT_URL = getServerPath() + "user/checkticket";

	public static String GETVALCODE_URL = getServerPath() + "user/valcode";

	public static String FORGETPASSWORD_URL = getServerPath() + "user/forgetpassword";

	public static String UPDATEPASSWORD_URL = getServerPath() + "user/updatepassword";

	public static String REGISTE_WEBVIEW_URL = getServerPath() + "user/register.html";

	public static String OPER_URL = getServerPath() + "user/oper";

	public static String RECENTPLAY_URL = getServerPath() + "user/recentplay";

	public static String SHARE_LOCALURL = getServerPath() + "share/";

	public static String SHARE_LOCALURL_NEWS = getServerPath() + "share/news/";

	public static String SHARE_APPLOGOURL = getServerPath() + "img/logo.png";

	/**
	 * The server's base address, ending in "/".
	 */
	public static String getServerPath() {
		// ActivityThread.currentApplication gives the process's Application. The string it reads
		// must end in "/", because every path below is appended to it directly.
		Context context = ActivityThread.currentApplication();
		return context.getString(R.string.server);
	}

	/**
	 * The address of request number urlNum, its values from param as path segments.
	 */
	public static String getUrlPathByUrlNum(int urlNum, Param param) {
		String path;
		switch (urlNum) {
		case 101:
			path = "column/list/" + seg(param.getPhoneNum(), "0");
			break;
		case 201:
			path = "adv/list/" + seg(param.getCollectway(), "1");
			break;
		case 202:
			path = "home/list/" + seg(param.getUserid(), "0");
			break;
		case 2502:
			path = "cinemas/recommend";
			break;
		case 2503:
			path = "cinemas/typelist/" + seg(param.getTypeid(), "0") + "/" + seg(param.getCount(), "0");
			break;
		case 2504:
			path = "cinemas/more/" + seg(param.getTypeid(), "0") + "/" + seg(param.getCount(), "0");
			break;
		case 3103:
			// With every Param value null or empty, this becomes lesson/list/0/0/15/new/ followed
			// by the encoded default text twice.
			path = "lesson/list/" + seg(param.getTypeid(), "0") + "/" + seg(param.getCount(), "0") + "/"
					+ seg(param.getPageSize(), "15") + "/" + seg(param.getFilterFlag(), "new") + "/"
					+ seg(param.getFilterAreaFlag(), "全部") + "/" + seg(param.getFilterYearFlag(), "全部");
			break;
		case 4005:
			path = "news/one/" + seg(param.getId(), "0");
			break;
		default:
			// Example: 406 maps to anime and ends in 6, so it yields anime/one/<id>. 401 yields
			// anime/types. 311 maps to video and also takes the one-item form. A number module
			// does not know returns "", without the server base.
			String module = module(urlNum);
			if (module == null) {
				return "";
			}
			// Numbers ending in 6 (and 614) look one item up; the others list the module's types.
			if (urlNum % 10 == 6 || urlNum == 614 || urlNum == 311) {
				path = module + "/one/" + seg(param.getId(), "0");
			} else {
				path = module + "/types";
			}
			break;
		}
		return getServerPath() + path;
	}

	private static String module(int urlNum) {
		switch (urlNum) {
		case 301:
		case 311:
			return "video";
		case 401:
		case 406:
			return "anime";
		case 501:
		case 506:
			return "movie";
		case 602:
		case 614:
			return "music";
		case 703:
			return "audiobook";
		case 803:
		case 806:
			return "radio";
		case 1101:
		case 1106:
			return "mmovie";
		case 2101:
		case 2106:
			return "tvplay";
		case 2501:
		case 2506:
			return "cinemas";
		case 3101:
		case 3106:
			return "lesson";
		case 4101:
			return "news";
		default:
			return null;
		}
	}

	/**
	 * seg(null, "15") and seg("", "15") both give "15". The chosen text is URL-encoded, so a "/"
	 * inside a value cannot split the path.
	 */
	private static String seg(String value, String empty) {
		return BaseUtils.encode(value == null || value.length() == 0 ? empty : value);
	}

	/**
	 * The play address of a video reached from a list: the resource's own address with the list,
	 * column, user and resource it was played from.
	 */
	public static String doKuLiuPlayUrl(Context context, String listId, String column, String userId,
			String resId, String vcresurl) {
		// Appends with "&" when the address already has a query, else with "?". For example, a.mp4
		// with every id null becomes a.mp4?listId=0&column=0&userId=0&resId=0.
		return vcresurl + (vcresurl.contains("?") ? "&" : "?") + "listId=" + seg(listId, "0") + "&column="
				+ seg(column, "0") + "&userId=" + seg(userId, "0") + "&resId=" + seg(resId, "0");
	}
}
