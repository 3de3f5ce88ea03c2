/*
 * Opens a named SharedPreferences file with the given mode through the passed context.
 */
package com.tellelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's preference files.
 */
public class SPUtils {

	public static SharedPreferences getInstance(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}
}
