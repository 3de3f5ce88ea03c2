package com.tellelix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tellelix.BuildConfig;
import com.tellelix.common.Constants;

import java.net.URLEncoder;

/**
 * Small helpers shared by the screens: request logging, the app's request suffix, sizes and image
 * addresses.
 */
public class BaseUtils {

	/**
	 * A width and height in pixels.
	 */
	public static class Rect {
		private int width;
		private int height;

		public Rect(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	public static void doURLLog(String tag, String msg) {
		Log.i("meapp", tag + ": " + msg);
	}

	/**
	 * The query that tells the server which app, area, store, device and version asks, without a
	 * leading "?" or "&".
	 */
	public static String getUrlSuffix(Context context) {
		return "appkey=" + encode(Constants.APPKEY) + "&area=" + encode(Constants.AREA) + "&appstore="
				+ encode(Constants.APPSTORE) + "&did=" + encode(Constants.PHONEDID) + "&operator="
				+ Constants.OPERATOR + "&version=" + BuildConfig.VERSION_NAME;
	}

	/**
	 * value URL-encoded in UTF-8 for an address; "" for null.
	 */
	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static Rect getScreen(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new Rect(dm.widthPixels, dm.heightPixels);
	}

	public static float dip2px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	/**
	 * The size of one of columns equal cells across the screen less marginDp, its height in the
	 * proportions of the drawable.
	 */
	public static Rect calculateByBili(Activity activity, int columns, int marginDp, int drawableId) {
		int width = (getScreen(activity).getWidth() - (int) dip2px(activity, marginDp)) / columns;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), drawableId, options);
		int height = options.outWidth > 0 ? width * options.outHeight / options.outWidth : width;
		return new Rect(width, height);
	}

	/**
	 * The address of an image named by the server: as it is when absolute, else under the
	 * server's img/folder/.
	 */
	public static String getImgUrl(String img, String folder) {
		if (img == null) {
			return "";
		}
		if (img.startsWith("http://") || img.startsWith("https://")) {
			return img;
		}
		return URLUtils.getServerPath() + "img/" + folder + "/" + img;
	}
}
