/*
 * Builds the player's pop-up menu once, on the first showMenu, and routes its taps for the current
 * item. Love and like go through OpearUtils with a flag chosen from the loved and zaned state.
 * Their answers pass through outcome, which updates that state on success and forwards every
 * message to the player's handler. Share taps hand a ShareContent to OtherPlatformShareUtils,
 * which reports to the player's handler directly. Taps do nothing until showMenu or dissmissMenu
 * has set json.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.share.OtherPlatformShareUtils;
import com.tellelix.common.share.ShareContent;
import com.tellelix.util.SPUtils;
import com.tellelix.util.UserUtils;

/**
 * 播放页的菜单: 收藏, 点赞, 分享到其他平台. 结果通过 handler 回到播放页.
 */
public class ItemOpearController
{
	private Activity activity;
	private int restype;
	private Handler handler;
	private LinearLayout play_pop_lay;
	private View menuView;
	private Json json;
	private boolean isspecial = false;
	/** Whether the server holds the love / like: a tap then undoes it (flag 0), else does it (flag 1). */
	private boolean loved = false;
	/**
	 * zaned follows the same rule for likes as loved does for loves. Both start false, so the
	 * first tap on a new controller sends flag 1.
	 */
	private boolean zaned = false;

	public ItemOpearController(Activity activity, int restype, Handler handler, LinearLayout play_pop_lay)
	{
		this.activity = activity;
		this.restype = restype;
		this.handler = handler;
		this.play_pop_lay = play_pop_lay;
	}

	public void setIsspecial(boolean isspecial)
	{
		this.isspecial = isspecial;
	}

	public void showMenu(Json json)
	{
		this.json = json;
		// The menu is inflated and added only on the first call, so its listeners are bound once;
		// later calls only show it again.
		if (menuView == null)
		{
			menuView = LayoutInflater.from(activity).inflate(R.layout.webview_player_popwindow_layout, play_pop_lay, false);
			play_pop_lay.addView(menuView);
			bind();
		}
		menuView.setVisibility(View.VISIBLE);
		play_pop_lay.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the container is hidden, since showMenu makes both visible again. The item is still
	 * replaced, so taps act on the one passed last.
	 */
	public void dissmissMenu(Json json)
	{
		this.json = json;
		play_pop_lay.setVisibility(View.GONE);
	}

	private void bind()
	{
		int[] ids = new int[] { R.id.love_lay, R.id.zan_lay, R.id.share_lay, R.id.share_weibo, R.id.share_qzone, R.id.share_qq,
				R.id.share_weixin, R.id.share_weixinline, R.id.share_sms };
		for (int id : ids)
		{
			View v = menuView.findViewById(id);
			if (v != null)
			{
				v.setOnClickListener(click);
			}
		}
	}

	private View.OnClickListener click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (json == null)
			{
				return;
			}
			switch (v.getId())
			{
				case R.id.love_lay:
					// For example, with loved false the tap sends flag 1; once the server accepts,
					// outcome sets loved to true and the next tap sends 0.
					OpearUtils.doNetData(activity, makeLzs(1), loved ? 0 : 1, outcome);
					break;
				case R.id.zan_lay:
					OpearUtils.doNetData(activity, makeLzs(2), zaned ? 0 : 1, outcome);
					break;
				case R.id.share_lay:
					// Shows or hides the row of share platforms.
					View platforms = (View) menuView.findViewById(R.id.share_weibo).getParent();
					platforms.setVisibility(platforms.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					break;
				case R.id.share_weibo:
					// A new share helper is made for each tap, and its results go straight to the
					// player's handler, not through outcome.
					new OtherPlatformShareUtils(handler, activity).shareToSinaWeibo(makeShareContent());
					break;
				case R.id.share_qzone:
					new OtherPlatformShareUtils(handler, activity).shareToQQZone(makeShareContent());
					break;
				case R.id.share_qq:
					new OtherPlatformShareUtils(handler, activity).shareToQQFriend(makeShareContent());
					break;
				case R.id.share_weixin:
					new OtherPlatformShareUtils(handler, activity).shareToWeixinChat(makeShareContent());
					break;
				case R.id.share_weixinline:
					new OtherPlatformShareUtils(handler, activity).shareToWeixinQuan(makeShareContent());
					break;
				case R.id.share_sms:
					new OtherPlatformShareUtils(handler, activity).shareToSms(makeShareContent());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Takes a love or like as done or undone only once the server took it, then tells the player.
	 */
	private Handler outcome = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == Constants.ITEMOPEARSUCCESS)
			{
				// arg2 is the doType and arg1 the flag that OpearUtils sent, so flag 1 marks the
				// item done and 0 undone; refused answers change nothing.
				if (msg.arg2 == 1)
					loved = msg.arg1 == 1;
				else if (msg.arg2 == 2)
					zaned = msg.arg1 == 1;
			}
			// Message.obtain(msg) sends a copy, because the incoming message is still in use
			// during delivery and is recycled afterwards.
			handler.sendMessage(Message.obtain(msg));
		}
	};

	private LoveZanShare makeLzs(int doType)
	{
		UserInfo userInfo = UserUtils.checkUserAuth(SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE));
		LoveZanShare lzs = new LoveZanShare();
		// When nobody is signed in, the request uses Constants.PHONEDID in place of a user id.
		lzs.setUserid(userInfo != null ? userInfo.getVcid() : Constants.PHONEDID);
		lzs.setRestype(restype);
		lzs.setResid(json.getNid());
		lzs.setResName(json.getVcname());
		lzs.setResUrl(json.getVcresurl());
		lzs.setDoType(doType);
		return lzs;
	}

	private ShareContent makeShareContent()
	{
		ShareContent content = new ShareContent();
		content.setTitle(json.getVcname());
		content.setText(json.getVcname());
		content.setResid("" + json.getNid());
		content.setResType(restype);
		return content;
	}
}
