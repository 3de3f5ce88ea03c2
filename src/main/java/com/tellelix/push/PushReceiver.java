/*
 * Handles "mina.getmessage" broadcasts. Plain string messages are only printed. A TPushMessage
 * becomes a system notification, but only when the push switch is on and the part of its link
 * before the first underscore equals Constants.APPKEY. Tapping the notification opens
 * ABusinessDistributeActivity with the message attached. The private helpers keep a set of seen
 * push links in the shared preferences.
 */
package com.tellelix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.util.BaseUtils;

import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import mina.TPushMessage;

public class PushReceiver extends BroadcastReceiver {
	private SharedPreferences sharedPrefs;

	/**
	 * Preference key of the string set read by checkIn and written by savePushMessage.
	 */
	private final static String MESSAGE_SET_KEY = "MESSAGE_SET_KEY";
	/**
	 * Seeded once, when the class loads. It supplies both the PendingIntent request code and the
	 * notification id.
	 */
	private static final Random random = new Random(
			System.currentTimeMillis());

	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseUtils.doURLLog("客户端:收到消息-->","PushReceiver");
		// Both fields are reassigned on every broadcast, so the helper methods below depend on
		// onReceive having run first.
		sharedPrefs = context.getSharedPreferences(
				Constants.SPNAME, Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if ("mina.getmessage".equals(intent.getAction())) {
			String message_type = intent.getStringExtra("message_type");
			if ("String".equals(message_type)) {
				String message = intent.getStringExtra("message");
				System.out.println(message);
			} else if ("TPushMessage".equals(message_type)) {
				Object extra = intent.getSerializableExtra("message");
				// A missing extra, or one of another type, ends handling silently.
				if (!(extra instanceof TPushMessage)) {
					return;
				}
				TPushMessage pushMessage = (TPushMessage) extra;
				if (isNotificationEnabled()) {
					System.out.println("appkey:" + Constants.APPKEY);
					String messageLink = pushMessage.getMessageLink();
					if (messageLink == null) {
						return;
					}
					// Only the part before the first underscore is matched. A link "KEY_17" is
					// compared as "KEY", and a link with no underscore is compared whole.
					String link_appkey = messageLink.split("_")[0];
					if (link_appkey.equals(Constants.APPKEY)) {
						Intent i = new Intent(context,
								ABusinessDistributeActivity.class);
						i.putExtra("TPushMessage", pushMessage);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A random request code keeps each notification's PendingIntent, and its
						// message extra, apart from earlier ones, so FLAG_UPDATE_CURRENT does not
						// overwrite their extras.
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, random.nextInt(), i,
										PendingIntent.FLAG_UPDATE_CURRENT);
					
						Notification notification = new Notification();
						try{
						notification.icon=R.drawable.logo;
						notification.defaults = Notification.DEFAULT_LIGHTS;
						notification.defaults |= Notification.DEFAULT_SOUND;
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.when = System.currentTimeMillis();
						notification.tickerText = pushMessage
								.getMessageContent();
						notification.contentIntent = contentIntent;
						notification.setLatestEventInfo(context, pushMessage
								.getMessageTitle(), pushMessage.getMessageContent(), contentIntent);
					    // A random id keeps a new notification from replacing one already shown.
					    notificationManager.notify(random.nextInt(),
								notification);
						}catch(Exception e){
							e.printStackTrace();
							
						}
									}
				}
			}
		}

	}

	// 检测是否开启推送
	private boolean isNotificationEnabled() {
		// Push notifications stay on until "pushswitch" is stored as false.
		return sharedPrefs.getBoolean("pushswitch", true);
	}

	// 获取当前所有推送信息ids
	private Set<String> getAllPushMessage() {
		return sharedPrefs.getStringSet(MESSAGE_SET_KEY, new TreeSet<String>());
	}

	// 判定重复信息
	private boolean checkIn(String pushLink) {

		boolean in = false;
		Set<String> set = getAllPushMessage();
		// Linear scan of the saved set; returns true on the first equal link.
		for (String savedLink : set) {
			if (savedLink.equals(pushLink)) {
				in = true;
				break;
			}
		}
		return in;
	}

	// 保存新收的推送信息ids
	private void savePushMessage(String pushLink) {
		Set<String> set = getAllPushMessage();
		set.add(pushLink);
		SharedPreferences.Editor e = sharedPrefs.edit();
		e.putStringSet(MESSAGE_SET_KEY, set);
		e.commit();
	}

}
