package com.tellelix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;

/**
 * The stored sign-in (in the meapp_sp_info preferences, under the SPKEY_ keys) and the checks and
 * prompts around it.
 */
public class UserUtils {

	/**
	 * @return the signed-in user, or null when no sign-in is stored
	 */
	public static UserInfo checkUserAuth(SharedPreferences sp) {
		String vcid = sp.getString(Constants.SPKEY_VCID, "");
		String ticket = sp.getString(Constants.SPKEY_TICKET, "");
		if (TextUtils.isEmpty(vcid) || TextUtils.isEmpty(ticket)) {
			return null;
		}
		UserInfo user = new UserInfo();
		user.setVcret("1");
		user.setVcid(vcid);
		user.setTicket(ticket);
		user.setUsername(sp.getString(Constants.SPKEY_USERNAME, ""));
		user.setPassword(sp.getString(Constants.SPKEY_PASSWORD, ""));
		user.setVcmsg(sp.getString(Constants.SPKEY_VCMSG, ""));
		user.setVcmemberinfo(sp.getString(Constants.SPKEY_VCMEMBERINFO, ""));
		user.setTimeout(sp.getString(Constants.SPKEY_TIMEOUT, ""));
		user.setPreLoginTime(sp.getString(Constants.SPKEY_PRELOGINTIME_YEAR, ""));
		return user;
	}

	/**
	 * @param flag 1 stores user as the signed-in user, 2 clears the stored sign-in
	 */
	public static void doUserInfo(SharedPreferences sp, UserInfo user, int flag) {
		SharedPreferences.Editor editor = sp.edit();
		if (flag == 1 && user != null) {
			editor.putString(Constants.SPKEY_USERNAME, user.getUsername());
			editor.putString(Constants.SPKEY_PASSWORD, user.getPassword());
			editor.putString(Constants.SPKEY_TICKET, user.getTicket());
			editor.putString(Constants.SPKEY_VCMSG, user.getVcmsg());
			editor.putString(Constants.SPKEY_VCID, user.getVcid());
			editor.putString(Constants.SPKEY_VCMEMBERINFO, user.getVcmemberinfo());
			editor.putString(Constants.SPKEY_TIMEOUT, user.getTimeout());
			editor.putString(Constants.SPKEY_PRELOGINTIME_YEAR, user.getPreLoginTime());
		} else if (flag == 2) {
			editor.remove(Constants.SPKEY_USERNAME);
			editor.remove(Constants.SPKEY_PASSWORD);
			editor.remove(Constants.SPKEY_TICKET);
			editor.remove(Constants.SPKEY_VCMSG);
			editor.remove(Constants.SPKEY_VCID);
			editor.remove(Constants.SPKEY_VCMEMBERINFO);
			editor.remove(Constants.SPKEY_TIMEOUT);
		}
		editor.commit();
	}

	public static void updateUserMemberInfo(SharedPreferences sp, String memberInfo) {
		sp.edit().putString(Constants.SPKEY_VCMEMBERINFO, memberInfo).commit();
	}

	public static void updateUserTimeout(SharedPreferences sp, String timeout) {
		sp.edit().putString(Constants.SPKEY_TIMEOUT, timeout).commit();
	}

	/**
	 * @return "SUCCESS" for a usable password, else the message to show
	 */
	public static String checkPassWord(String password) {
		if (TextUtils.isEmpty(password)) {
			return "密码不能为空";
		}
		if (password.length() < 6 || password.length() > 16) {
			return "密码长度应为6-16位";
		}
		if (!password.matches("[0-9A-Za-z]+")) {
			return "密码只能由字母和数字组成";
		}
		return "SUCCESS";
	}

	/**
	 * Asks the user to sign in, and opens the sign-in screen on yes.
	 */
	public static void alertToLogin(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage(Constants.USERNOLOGINTEXT)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Says that only VIP members may play this.
	 */
	public static void alertToUpVip(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("该内容仅限VIP会员观看，请先升级为VIP会员")
				.setPositiveButton("确定", null).show();
	}
}
