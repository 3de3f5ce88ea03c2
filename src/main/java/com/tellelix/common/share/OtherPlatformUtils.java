/*
 * Turns a third-party sign-in into handler messages. callOtherLogin looks up the named ShareSDK
 * platform, registers this object as its listener and asks for the user; ShareSDK then reports
 * through onComplete, onError or onCancel, each of which posts one message.
 */
package com.tellelix.common.share;

import android.app.Activity;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tellelix.common.Constants;
import com.tellelix.common.model.OtherPlaformUserInfo;

import java.util.HashMap;

/**
 * Signs in through a third-party platform and tells the handler: 12 with the account, 13 on
 * cancel, 14 on failure.
 */
public class OtherPlatformUtils implements PlatformActionListener {

	private Activity activity;

	private Handler handler;

	public OtherPlatformUtils(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void callOtherLogin(String platformName) {
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		// The listener is set before showUser so that the answer reaches this object.
		platform.setPlatformActionListener(this);
		platform.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		OtherPlaformUserInfo info = new OtherPlaformUserInfo();
		// The id and name come from the platform's stored account data; the res map passed in is
		// not read.
		info.setUserid(platform.getDb().getUserId());
		info.setUsername(platform.getDb().getUserName());
		info.setPlatform(platform.getName());
		handler.sendMessage(handler.obtainMessage(Constants.OTHERPLATFORMLOGINSUCCESS, info));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The Throwable is dropped, so the handler learns only that sign-in failed.
		handler.sendEmptyMessage(Constants.OTHERPLATFORMLOGINFAILD);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(Constants.OTHERPLATFORMLOGINCANCLE);
	}
}
