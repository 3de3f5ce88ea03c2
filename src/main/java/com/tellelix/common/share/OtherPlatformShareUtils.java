/*
 * Shares a media resource to Sina Weibo, QZone, WeChat friends, WeChat Moments or QQ friends
 * through ShareSDK, or opens the system SMS app with a link. Each ShareSDK method stores the
 * content in a field, builds that platform's params around a link from getResShareUrl, and
 * registers this object as the listener. The platform then calls back onCancel, onComplete or
 * onError, and each posts a status code to the caller's Handler. On success, onComplete also
 * reports the share to the server, using the stored content and the current user.
 */
package com.tellelix.common.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.HashMap;

/** 
 * @ClassName: OtherPlatformShareUtils 
 * @Description:分享到其他平台，分享到新浪，微信，QQ等，其中要注意参数设置，分享的参数。 
 */
public class OtherPlatformShareUtils implements PlatformActionListener{
	
	/**
	 * Content of the latest share call. onComplete reads its type, id and title, so a share method
	 * must set it before the platform reports back. shareToSms leaves it untouched.
	 */
	private ShareContent content;
	
	private String shareUrl = "http://share.media.example/";
	/**
	 * Used as the homeSrc query value in every share link except news, which takes localUrl_NEWS.
	 */
	private String localUrl = URLUtils.SHARE_LOCALURL;
	private String localUrl_NEWS = URLUtils.SHARE_LOCALURL_NEWS;
	/**
	 * The same logo image is attached to every platform share.
	 */
	private String applogoUrl = URLUtils.SHARE_APPLOGOURL;

	/**
	 * Receives one empty message per platform callback, carrying the cancel, success or failure
	 * code from Constants.
	 */
	private Handler handler;
	
	private Activity activity;
	
	public OtherPlatformShareUtils(Handler handler,Activity activity){
		this.handler = handler;
		this.activity = activity;
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Activity.MODE_PRIVATE);
	}
	
	/**
	 * Opened in the constructor; onComplete reads the logged-in user from it.
	 */
	SharedPreferences spfs;
	/**
	 *<p>
	 *Title: shareToSinaWeibo
	 *<p>
	 *Description: 分享到新浪微博
	 *@param content
	 */
	public void shareToSinaWeibo(ShareContent content){
		this.content = content;
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo gets a single text: the title, two spaces, the resource link, two spaces, then
		// fixed mentions. The logo goes as the image.
		sp.text = content.getTitle()+"  "+getResShareUrl(content.getResid(), content.getResType())+"  @示例伙伴_demo @示例平台_demo";
		sp.imageUrl = applogoUrl;
		Platform pf = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
		pf.setPlatformActionListener(this);
		pf.share(sp);
	}
	
	/**
	 *<p>
	 *Title: shareToQQZone
	 *<p>
	 *Description: 分享到QQ空间
	 *@param content
	 */
	public void shareToQQZone(ShareContent content){
		this.content = content;
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(),content.getResType());
		sp.setTitleUrl(url);
		// A null or empty text falls back to the app name, so QZone is never sent an empty text.
		if(content.getText()!=null&&!content.getText().equals("")){
			sp.setText(content.getText());
		}else{
			sp.setText(activity.getResources().getString(R.string.app_name));
		}
		sp.setImageUrl(applogoUrl);
		sp.setSite("示例平台");
		sp.setSiteUrl("http://media.example");
		Platform qzone = ShareSDK.getPlatform (activity, QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	/**
	 *<p>
	 *Title: shareToWeixinChat
	 *<p>
	 *Description: 分享到微信朋友
	 *@param content
	 */
	public void shareToWeixinChat(ShareContent content){
		this.content = content;
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
		sp.imageUrl = applogoUrl;//网络图片  
		sp.shareType = Platform.SHARE_WEBPAGE;//网页分享，此时url有效  
		sp.url = getResShareUrl(content.getResid(),content.getResType());  
		System.out.println("分享地址："+sp.url);
		Platform plat = ShareSDK.getPlatform(activity, Wechat.NAME);  
		plat.setPlatformActionListener(this);
		plat.share(sp);  
	}

	/**
	 *<p>
	 *Title: shareToWeixinShou
	 *<p>
	 *Description: 分享到微信收藏
	 *@param content
	 */
	public void shareToWeixinShou(ShareContent content){
	}
	

	/**
	 *<p>
	 *Title: shareToQQFriend
	 *<p>
	 *Description: 分享到QQ好友
	 *@param content
	 */
	public void shareToQQFriend(ShareContent content){
		this.content = content;
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(),content.getResType());
		sp.setTitleUrl(url);
		// Unlike QZone, QQ friends receive the text as given, even when it is null or empty.
		sp.setText(content.getText());
		sp.setImageUrl(applogoUrl);
		Platform qq = ShareSDK.getPlatform (activity, QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}
	

	/**
	 *<p>
	 *Title: shareToWeixinQuan
	 *<p>
	 *Description: 分享到微信朋友圈
	 *@param content
	 */
	public void shareToWeixinQuan(ShareContent content){
		this.content = content;
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
        sp.imageUrl = applogoUrl;//网络图片  
		sp.shareType = Platform.SHARE_WEBPAGE;//网页分享，此时url有效  
		sp.url = getResShareUrl(content.getResid(),content.getResType());  
		Platform plat = ShareSDK.getPlatform(activity, WechatMoments.NAME);  
		plat.setPlatformActionListener(this);
		plat.share(sp);  		
	}
	
	/**
	 *<p>
	 *Title: shareToSms
	 *<p>
	 *Description: 分享到手机短信 
	 *@param content
	 */
	public void shareToSms(ShareContent content){

		// Goes straight to the system messaging app with title, text and link joined by spaces. No
		// ShareSDK listener is set here, so none of the callbacks below run for SMS.
		String url = getResShareUrl(content.getResid(),content.getResType());
        Intent it = new Intent(Intent.ACTION_VIEW);  
        it.putExtra("sms_body",content.getTitle()+" "+content.getText()+" "+url); 
        it.setType("vnd.android-dir/mms-sms");  
        activity.startActivity(it);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHARECANCLE);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The caller is told of success before the server report below is built.
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHARESUCCESS);
		
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		//分享后调用点赞方法
		LoveZanShare lzs = new LoveZanShare();
		// Without a logged-in user, the share is attributed to Constants.PHONEDID.
		if(userInfo == null) {
			lzs.setUserid(Constants.PHONEDID);
		} else {
			lzs.setUserid(userInfo.getVcid());
		}
		lzs.setRestype(content.getResType());
		// The resource id must be a decimal integer string, or parseInt throws
		// NumberFormatException here, after the success message was already sent.
		lzs.setResid(Integer.parseInt(content.getResid()));
		lzs.setResName(content.getTitle());
		lzs.setResUrl("");
		lzs.setDoType(3);
		// The Handler passed has no handleMessage override, so nothing here acts on the reply to
		// the report.
		OpearUtils.doNetData(activity, lzs, 1, new Handler(){
			
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Only the throwable's message is printed; the caller receives just the failure code.
		System.out.println(throwable.getMessage());
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHAREFAILD);
	}
	
	/*
	 * 分享地址
	 */
    private String getResShareUrl(String resid,int resType){
    	// Starts empty, so a resType matching no case returns an empty string as the link.
    	String url = "";
    	// Example: resType TYPEMOVIE with resid "42" takes the movie case and gives shareUrl +
    	// "play_movie.htm?homeSrc=" + localUrl + "&movieId=42".
    	switch (resType) {
		case Constants.TYPEMUSIC:
			url=shareUrl+"play_musicres.htm?homeSrc="+localUrl+"&data="+resid;
			break;
	
		case Constants.TYPEMOVIE:
			url=shareUrl+"play_movie.htm?homeSrc="+localUrl+"&movieId="+resid;
			break;
		case Constants.TYPETVPLAY:
			url=shareUrl+"play_tv.htm?homeSrc="+localUrl+"&tvId="+resid;
			break;
		case Constants.TYPEVIDEO:
			url=shareUrl+"play_video.htm?homeSrc="+localUrl+"&videoId="+resid;
			break;
		case Constants.TYPEANIME:
			//有集数
			url=shareUrl+"play_anime.htm?homeSrc="+localUrl+"&animeid="+resid+"&size=1";
			break;
			//电影定制版资源
		case Constants.TYPEMMOVIE:
			url=shareUrl+"play_vmovie.htm?homeSrc="+localUrl+"&vmovieId="+resid;
			break;
		//广播
		case Constants.TYPERADIO:
			url=shareUrl+"play_radio.htm?homeSrc="+localUrl+"&radioId="+resid;
			break;
			//新闻
		case Constants.TYPENEWS:
			// News alone takes localUrl_NEWS as homeSrc.
			url=shareUrl+"play_news.htm?homeSrc="+localUrl_NEWS+"&newsId="+resid;
			break;
			//听书
		case Constants.TYPELISTENBOOK:
			// Listen-book links go to a JSP page and put size=1 before the book id.
			url=shareUrl+"pages/book/index.jsp?homeSrc="+localUrl+"&size=1&bookid="+resid;
			break;
		case Constants.TYPELESSON:
			url=shareUrl+"play_lesson.htm?homeSrc="+localUrl+"&lessonId="+resid;
			break;
		case Constants.TYPECINEMAS:
			url=shareUrl+"play_cinemas.htm?homeSrc="+localUrl+"&cinemasId="+resid;
			break;
		default:
			break;
		}
		return url;
    }
}
