/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), written from the app's calls:
 * the app only constructs it (context and disk cache path), so it only holds them.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }
}
