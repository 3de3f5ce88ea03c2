/*
 * Routes a tapped push message to the screen or playback its link names, then reports the message
 * back over the push connection. onCreate receives the TPushMessage, marks it with status "2" and
 * the current time, and writes it as JSON to every managed MINA session. It then splits the
 * message link into column, resource class and resource id. Album, list and ad links start the
 * matching screen directly, and single-item links are broadcast back to this activity's own
 * Receiver. The Receiver calls a find*ById method, which fetches the item asynchronously; a
 * Handler bound to the main thread opens the player or screen and usually finishes this activity.
 */
package com.tellelix.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.anime.AnimeMoreActivity;
import com.tellelix.ui.audiobooks.AudioBooksDetailActivity;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.lesson.LessonMoreActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.mmovie.MMovieMoreActivity;
import com.tellelix.ui.movie.MovieMoreActivity;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.ui.music.SongListDetailActivity;
import com.tellelix.ui.news.NewsDetailActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.ui.radio.RadioDetailActivity;
import com.tellelix.ui.tvplay.TVPlayMoreActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.ui.video.VideoDetailActivity;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mina.ConnectorSingleton;
import mina.TPushMessage;

import org.apache.mina.core.session.IoSession;

/**
 * 接收推送指令跳转到相应的activity
 */
public class ABusinessDistributeActivity extends Activity {
	/**
	 * Push message title, or "" when the message is null; passed as the title extra to every
	 * screen started below.
	 */
	String title;
	// 推送消息
	TPushMessage pushMessage;
	SharedPreferences spfs;
	//储存当前播放资源 id
	int resourceId;
	// Registered in onCreate and unregistered in onDestroy.
	Receiver receiver;
	/**
	 * All routing happens here. Extras and broadcasts carry resid, and what gets opened depends
	 * only on the link's column and resource class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Each action is a plain string that is sent from this class and dispatched by
		// Receiver.onReceive to one find*ById method.
		IntentFilter filter = new IntentFilter();
		filter.addAction("homeadv"); // 首页
		filter.addAction("music"); // 音乐
		filter.addAction("anime"); // 动漫
		filter.addAction("video"); // 视频课程
		filter.addAction("movie"); // 电影
		filter.addAction("mmovie"); // 微电影
		filter.addAction("tvplay"); // 电视剧
		filter.addAction("lesson");
		filter.addAction("news");
		filter.addAction("radio");
		// Registration has to happen before the switch below, because the single-item branches
		// send their broadcasts straight away and rely on this receiver to turn them into fetches.
		registerReceiver(receiver = new Receiver(), filter);
		
		// The starting intent must carry a serialized TPushMessage under the "TPushMessage" key,
		// and it is used on the next line without a null check.
		pushMessage = (TPushMessage) getIntent().getSerializableExtra("TPushMessage");
		// The status and timestamp are set before the loop so that every session receives the same
		// updated copy.
		pushMessage.setMessageStatu("2");
		// SimpleDateFormat uses the device's default time zone and locale, so the written time is
		// local wall-clock time in the yyyy-MM-dd HH:mm:ss pattern.
		pushMessage.setMessageTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		// 将更新后的消息状态写回所有会话
		Map<Long, IoSession> map = ConnectorSingleton.getInstance()
				.getManagedSessions();
		// Looks up each session by its id key and writes the serialized message to it; when there
		// are no managed sessions, nothing is sent.
		Iterator<Long> it = map.keySet().iterator();
		while (it.hasNext()) {
			Long sessionId = it.next();
			IoSession session = map.get(sessionId);
			// MINA's write is asynchronous, so routing below does not wait for the message to
			// reach any session.
			session.write(new Gson().toJson(pushMessage));
		}
		
		
		title = pushMessage==null?"":pushMessage.getMessageTitle();
		spfs = SPUtils.getInstance(this, Constants.SPNAME, MODE_PRIVATE);
		String uri = pushMessage==null?"":pushMessage.getMessageLink();
		
		// Part 0 is ignored. For example, "p_2_3_17" gives column 2, resource class 3 and id 17.
		// The link needs at least four parts and numeric parts 1 to 3, or parseInt or the array
		// index throws in onCreate.
		String [] linkParts = uri.split("_");
		// Holds the same value as resid, kept in a field so video_handler can build the play URL
		// after the asynchronous fetch.
		resourceId = Integer.parseInt(linkParts[3]);
		int column = Integer.parseInt(linkParts[1]);
		int resclass = Integer.parseInt(linkParts[2]);
		int resid = Integer.parseInt(linkParts[3]);
		// Resource class 4 is checked before the column, so a home-page ad link is handled the
		// same way whatever its column is and skips the column switch entirely.
		if(resclass==4){
			Intent intent = new Intent("homeadv");
			intent.putExtra("resid", resid);
			sendBroadcast(intent);
			return;
		}
		// Columns are matched against Constants.TYPE* values. A column or resource class with no
		// case does nothing here and opens nothing.
		switch (column) {
		case Constants.TYPEMUSIC: // 音乐
			switch (resclass) {
			case 1:// 音乐 单曲
				// A single song goes through Receiver to findSongById, which fetches the song and
				// then plays it from MainActivity.
				Intent broadcast = new Intent("music");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 2:// 音乐 专辑
				// Albums are opened by id under the "advId" extra; this branch does not call
				// finish.
				Intent albumIntent = new Intent(this, MusicMoreListActivity.class);
				albumIntent.putExtra("title", title);
				albumIntent.putExtra("advId", resid);
				startActivity(albumIntent);
				break;
			case 3:// 音乐 歌单
				Intent songListIntent = new Intent(this, SongListDetailActivity.class);
				// The song-list screen takes a Json model rather than plain extras, so only its
				// name and nid are filled from the push.
				Json json = new Json();
				json.setVcname(title);
				json.setNid(resid);
				songListIntent.putExtra("songlist", json);
				startActivity(songListIntent);
				break;
			default:
				break;
			}
			break; // 音乐
		case Constants.TYPEMOVIE:
			switch (resclass) {
			case 1:// 电影单体
				// A single movie is fetched by findMovieById via the broadcast and then opened in
				// ResPlayActivity.
				Intent broadcast = new Intent("movie");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 3:// 电影专辑
				// Movie, TV play, anime, micro-movie and lesson albums all pass the id as "typeid"
				// and finish right after starting the list screen.
				Intent albumIntent = new Intent(this, MovieMoreActivity.class);
				albumIntent.putExtra("title", title);
				albumIntent.putExtra("typeid", resid);
				startActivity(albumIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPETVPLAY: // 电视剧
			switch (resclass) {
			case 1:
				Intent broadcast = new Intent("tvplay");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 3:
				Intent albumIntent = new Intent(this, TVPlayMoreActivity.class);
				albumIntent.putExtra("title", title);
				albumIntent.putExtra("typeid", resid);
				startActivity(albumIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPEVIDEO: // 视频教程
			switch (resclass) {
			case 2:// 广告列表
				// Video ads and video albums open the same VideoDetailActivity. The "ADVLIST" flag
				// and the ADVID or VIDEOTYPE extra tell them apart.
				Intent advIntent = new Intent(this, VideoDetailActivity.class);
				advIntent.putExtra("ADVLIST", true);
				advIntent.putExtra("ADVID", resid);
				advIntent.putExtra("TITLE", title);
				startActivity(advIntent);
				break;
			case 3:// 视频专辑
				Intent albumIntent = new Intent(this, VideoDetailActivity.class);
				albumIntent.putExtra("TITLE", title);// 保存当前标题
				albumIntent.putExtra("VIDEOTYPE", resid);
				startActivity(albumIntent);
				break;
			case 1:
				// Case order within a switch has no effect; resource class 1 still goes through
				// the broadcast to findVideoById.
				Intent broadcast = new Intent("video");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			default:
				break;
			}
			break;
		case Constants.TYPELISTENBOOK: // 有声读物
			switch (resclass) {
			case 1:// 单体
				// Single and album audio books send identical extras to the same screen, so the
				// two resource classes open it the same way.
				Intent singleIntent = new Intent(this, AudioBooksInformationActivity.class);
				singleIntent.putExtra("BOOKRESID", resid);
				singleIntent.putExtra("BOOKNAME", title);
				startActivity(singleIntent);
				break;
			case 2:// 广告
				// The ad list is opened with "isFromAdvList" set to true and the id under "advId".
				Intent advIntent = new Intent(this, AudioBooksDetailActivity.class);
				advIntent.putExtra("isFromAdvList", true);
				advIntent.putExtra("advId", resid);
				advIntent.putExtra("TITLE", title);
				startActivity(advIntent);
				break;
			case 3:// 专辑
				Intent albumIntent = new Intent(this, AudioBooksInformationActivity.class);
				albumIntent.putExtra("BOOKRESID", resid);
				albumIntent.putExtra("BOOKNAME", title);
				startActivity(albumIntent);
				break;
			default:
				break;
			}
			break;
		case Constants.TYPEANIME:// 动漫
			switch (resclass) {
			case 1:// 动漫单体
				// A single anime item goes through findAnimeById and ends in ResPlayActivity with
				// RESTYPE anime.
				Intent broadcast = new Intent("anime");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 3:
				Intent albumIntent = new Intent(this, AnimeMoreActivity.class);
				albumIntent.putExtra("title", title);
				albumIntent.putExtra("typeid", resid);
				startActivity(albumIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPEMMOVIE:// 微电影
			switch (resclass) {
			case 1:// 微电影单体
				// A single micro-movie goes through findMMovieById.
				Intent broadcast = new Intent("mmovie");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 3:// 微电影专辑
				Intent albumIntent = new Intent(this, MMovieMoreActivity.class);
				albumIntent.putExtra("title", title);
				albumIntent.putExtra("typeid", resid);
				startActivity(albumIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPERADIO:// 电台
			switch (resclass) {
			case 1:// 电台单体
				// A single radio station is fetched by findRadioById and played from MainActivity
				// after a delay.
				Intent broadcast = new Intent("radio");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 2:
				// Radio ads and radio albums open RadioDetailActivity. An ad sets "isfromadv" and
				// "advId", while an album sets "RADIOTYPE".
				Intent advIntent = new Intent(this, RadioDetailActivity.class);
				advIntent.putExtra("isfromadv", true);
				advIntent.putExtra("advId", resid);
				advIntent.putExtra("TITLE", title);
				startActivity(advIntent);
				finish();
				break;
			case 3:// 电台专辑
				Intent albumIntent = new Intent(this, RadioDetailActivity.class);
				albumIntent.putExtra("TITLE", title);
				albumIntent.putExtra("RADIOTYPE", resid);
				startActivity(albumIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPENEWS:// 新闻头条
			switch (resclass) {
			case 1:// 新闻头条-单体
				// A single news item is fetched by findNewsById and shown in
				// NewsInformationActivity.
				Intent broadcast = new Intent("news");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 2:// 广告-头参数
				// Both news branches put the id under "NEWSTYPE", and only the "ISADV" flag
				// distinguishes an ad from a news type.
				Intent advIntent = new Intent(this, NewsDetailActivity.class);
				advIntent.putExtra("ISADV", true);
				advIntent.putExtra("NEWSTYPE", resid);
				advIntent.putExtra("TITLE", title);
				startActivity(advIntent);
				finish();
				break;
			case 3:// 新闻头条-类型
				Intent typeIntent = new Intent(this, NewsDetailActivity.class);
				typeIntent.putExtra("ISADV", false);
				typeIntent.putExtra("TITLE", title);
				typeIntent.putExtra("NEWSTYPE", resid);
				startActivity(typeIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		case Constants.TYPELESSON:// 公开课
			switch (resclass) {
			case 1:// 公开课-单体
				// A single lesson goes through findLessonById.
				Intent broadcast = new Intent("lesson");
				broadcast.putExtra("resid", resid);
				sendBroadcast(broadcast);
				break;
			case 3:// 公开课-类型
				Intent typeIntent = new Intent(this, LessonMoreActivity.class);
				typeIntent.putExtra("title", title);
				typeIntent.putExtra("typeid", resid);
				startActivity(typeIntent);
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate. Without it, the receiver would stay
		// registered against a finished activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * A non-static inner class, so each branch calls a fetch method on the owning activity. A
	 * missing "resid" extra reads as 0.
	 */
	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("homeadv".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findHomeAdv(resid);
			}else if ("music".equals(action)) {
				int resid = intent.getIntExtra("resid", 0);
				findSongById(resid);
			} else if ("anime".equals(action)) {
				int resid = intent.getIntExtra("resid", 0);
				findAnimeById(resid);
			} else if ("video".equals(action)) {
				int resid = intent.getIntExtra("resid", 0);
				findVideoById(resid);
			} else if ("movie".equals(action)) {
				int resid = intent.getIntExtra("resid", 0);
				findMovieById(resid);
			} else if ("mmovie".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findMMovieById(resid);
			} else if ("radio".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findRadioById(resid);
			} else if ("tvplay".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findTvplayById(resid);
			} else if ("lesson".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findLessonById(resid);
			} else if ("news".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findNewsById(resid);
			}else if ("cinemas".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findCinemasById(resid);
			}
		}
	}
	
	//首頁
	private void findHomeAdv(final int advId){
		// The home ad list is fetched with collect way "2", and the ad whose nid equals advId is
		// picked from it afterwards.
		Param param = new Param();
		param.setCollectway("2");
		String advUrl = URLUtils.getUrlPathByUrlNum(201, param);
		// 使用httpUtil加载广告列表
		HttpUtils httpUtils = new HttpUtils();
		// The query string comes entirely from BaseUtils.getUrlSuffix, appended after "?".
		String url = advUrl+"?"+BaseUtils.getUrlSuffix(ABusinessDistributeActivity.this);
        httpUtils.send(HttpRequest.HttpMethod.GET,
        		url,
             new RequestCallBack<String>() {
                @SuppressWarnings("unchecked")
				@Override
            	public void onSuccess(ResponseInfo<String> responseInfo) {
            		try {
            			Gson gson = new Gson();  
            	        // The TypeToken is needed because Gson cannot recover the element type of
            	        // a generic List from its class alone.
            	        List<Json> datas = gson.fromJson(responseInfo.result, new TypeToken<List<Json>>() {}.getType());
            	        // Only a non-empty list is posted. An empty list posts nothing, so
            	        // home_handler never runs; a parse error or a failure finishes at once.
            	        if(datas!=null&&datas.size()>0){
            	        	// arg1 carries the wanted ad id into the handler, and obj carries the
            	        	// parsed list.
            	        	Message msg = new Message();
            	        	msg.obj = datas;
            	        	msg.arg1 = advId;
            	        	msg.what = Constants.GETDATASUCCESS;
            	        	home_handler.sendMessage(msg);
            	        }
        			} catch (Exception e) {
        				e.printStackTrace();
        				finish();
        			}
            	}

                @Override
                public void onFailure(HttpException error, String msg) {
                	System.out.println(msg);
                	finish();
                }
            });
	}
	
	/**
	 * Scans the ad list for the first entry whose nid equals arg1 and opens its web page. The
	 * activity finishes whether or not any entry matched.
	 */
	private Handler home_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				@SuppressWarnings("unchecked")
				List<Json> datas = (List<Json>)msg.obj;
				int advId = msg.arg1;
			 	for (Json adv : datas) {
			 		if(adv.getNid()!=advId){
			 			continue;
			 		}
			 		Intent webIntent = new Intent(ABusinessDistributeActivity.this, WebViewForSSO.class);
					webIntent.putExtra("title", adv.getVcname());
					// The page URL is the second comma-separated field of vcresurl; for example,
					// "a,b" gives "b". A value with no comma throws here, outside the try block.
					String urlPath = adv.getVcresurl().split(",")[1];
					webIntent.putExtra("urlPath", urlPath);
					webIntent.putExtra("fromAdv", true);
					try {
						// NEW_TASK lets the web screen start on its own task while this activity
						// is finishing.
						webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(webIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops at the first match, so a later duplicate nid is never opened.
					break;
				}
			 	finish();
				break;
			}
		}
		};
	
	/**
	 * 查找一首歌
	 */
	private void findSongById(int id){
		// Fetches one song by id. JsonToDataUtils posts its result to music_handler with what
		// GETDATASUCCESS and the list in obj.
		Param param = new Param();
		param.setId(""+id);
		JsonToDataUtils jsonUtils = new JsonToDataUtils(this);
		String url = URLUtils.getUrlPathByUrlNum(614, param);
		BaseUtils.doURLLog("音乐查一首歌 地址===", url);
		jsonUtils.getJsonList(url, music_handler);
	}
	/**
	 * For a non-empty result, it brings up MainActivity, finishes this activity, then plays the
	 * first song 2000 ms later.
	 */
	private Handler music_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> jsons = (List<Json>)msg.obj;
				if(jsons!=null&&jsons.size()>0){
					Intent i = new Intent(ABusinessDistributeActivity.this,MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					// finish is called before the delayed play is posted. That is safe because the
					// Runnable refers only to the captured Json and static PlayUtils, not to this
					// activity.
					finish();
					final Json json = jsons.get(0);
					// A Handler created here is bound to the main looper, so the delayed Runnable
					// still runs after this activity is destroyed.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							PlayUtils.music_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
						}
					}, 2000);
				}
				break;
			}
		}
	};
	
	/**
	 * 查找视频
	 */
	private void findVideoById(int id){
		// Fetches one video by id; the reply goes to video_handler.
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(311, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		BaseUtils.doURLLog("视频资源地址", url);
		jsonToDataUtils.getJsonList(url, video_handler);
	}
	/**
	 * Opens ResPlayActivity with a rewritten play URL. finish runs for any GETDATASUCCESS message,
	 * even when the list is empty and nothing opens.
	 */
	private Handler video_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
				if(list!=null&&list.size()>0){
					Json json = list.get(0);
					String columtag = "class";
					// Uses the resource id parsed from the push link, not the fetched item's nid,
					// as the first play URL argument.
					String resourceIdString = "" + ABusinessDistributeActivity.this.resourceId;
					// The first item's nid and its original vcresurl are passed in, and the
					// returned URL replaces vcresurl before the Json is sent as an extra.
					String playUrl = URLUtils.doKuLiuPlayUrl(ABusinessDistributeActivity.this,resourceIdString, columtag, "0", json.getNid()+"", json.getVcresurl());
					json.setVcresurl(playUrl);
					
					intent.putExtra("JSON", json);
					intent.putExtra("isvideo", true);
					intent.putExtra("isfrompush", true);
					// 普通视频
					intent.putExtra("RESTYPE", Constants.TYPEVIDEO);
					// When the shared full-screen dialog is in any state other than
					// PLAY_STATU_NOPLAY, its web view is re-initialized and loaded again before
					// the new player starts.
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
					}
					// Unlike the other handlers, this one also pauses the shared audio dialog and
					// leaves the full-screen dialog's status unchanged.
					MeAppApplication.mp3_dialog.pasuePlay();
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	
	
	/**
	 * Fetches one anime item by id; the reply goes to anime_handler.
	 */
	private void findAnimeById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(406, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, anime_handler);
	}
	/**
	 * Opens the first item in ResPlayActivity with RESTYPE anime, then finishes whether or not the
	 * list was empty.
	 */
	private Handler anime_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", Constants.TYPEANIME);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						// Setting the status back to NOPLAY means the next handler's check skips
						// the reset unless playback has started again.
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	
	/**
	 * Fetches one movie by id and logs the URL; the reply goes to movie_handler.
	 */
	private void findMovieById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(506, param);
		BaseUtils.doURLLog("查找一个电影",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, movie_handler);
	}
	/**
	 * Works the same way as anime_handler, but with RESTYPE movie.
	 */
	private Handler movie_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					// 电影
					intent.putExtra("RESTYPE", Constants.TYPEMOVIE);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	
	/**
	 * Fetches one micro-movie by id; the reply goes to mmovie_handler.
	 */
	private void findMMovieById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(1106, param);
		BaseUtils.doURLLog("查找一个微电影",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, mmovie_handler);
	}
	
	/**
	 * Works the same way as anime_handler, but with RESTYPE micro-movie.
	 */
	private Handler mmovie_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", Constants.TYPEMMOVIE);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	
	/**
	 * Fetches one TV play by id; the reply goes to tvplay_handler.
	 */
	private void findTvplayById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(2106, param);
		BaseUtils.doURLLog("查找一个电视剧",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, tvplay_handler);
	}
	/**
	 * Works the same way as anime_handler, but with RESTYPE TV play.
	 */
	private Handler tvplay_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", Constants.TYPETVPLAY);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	/**
	 * Fetches one lesson by id; the reply goes to lesson_handler.
	 */
	private void findLessonById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(3106, param);
		BaseUtils.doURLLog("查找一个公开课",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, lesson_handler);
	}
	/**
	 * Works the same way as anime_handler, but with RESTYPE lesson.
	 */
	private Handler lesson_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", Constants.TYPELESSON);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
	/**
	 * News uses HttpDataUtils and a single HotMoreJson object instead of a list. On failure the
	 * activity finishes with nothing opened.
	 */
	private void findNewsById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(4005, param);
		BaseUtils.doURLLog("推送头条",url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				// The whole response body is parsed as one HotMoreJson, and every extra below is
				// read from it.
				HotMoreJson news = ParseJsonByGson.getSingleOfClass(result, HotMoreJson.class);
				Intent intent = new Intent(ABusinessDistributeActivity.this,NewsInformationActivity.class);
				intent.putExtra("CONTENT", news.getContent());
				intent.putExtra("RESIDS", news.getId());
				// The screen title is a fixed string here rather than the push title, while the
				// news title is passed as the share text.
				intent.putExtra("TITLE", "推荐");
				intent.putExtra("SHARE", news.getTitle());
				intent.putExtra("listimg", news.getListimgurl());
				intent.putExtra("ZAN", news.getNicenum());
				intent.putExtra("LOVE", news.getCollectnum());
				intent.putExtra("FROMPUSH",true);
				ABusinessDistributeActivity.this.startActivity(intent);
				// finish runs only after the news screen has been started. Both failure callbacks
				// finish without opening anything.
				ABusinessDistributeActivity.this.finish();
			}
			@Override
			public void onGetFaildDataSuccess(String result) {
				finish();
			}
			@Override
			public void onConnectFaild(String result) {
				finish();
			}
		});
	
	};

	/**
	 * Fetches one radio station by id; the reply goes to radio_handler.
	 */
	private void findRadioById(int id){
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(806, param);
		BaseUtils.doURLLog("查找一个电台",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, radio_handler);
	}
	/**
	 * Brings up MainActivity and schedules radio playback of the first item 2000 ms later. finish
	 * runs for any GETDATASUCCESS message, even an empty one.
	 */
	private Handler radio_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> datas = (List<Json>)msg.obj;
				if(datas!=null&&datas.size()>0){
					Intent i = new Intent(ABusinessDistributeActivity.this,MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					final Json json = datas.get(0);
					// Bound to the main looper like the music case, so playback still starts after
					// this activity has finished.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							PlayUtils.radio_one_play(json.getVcresurl(),FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
						}
					}, 2000);
				}
				finish();
				break;
			}
		};
	};
	
	//院线影片
	private void findCinemasById(int id){
		// Fetches one cinema film by id; the reply goes to cinemas_handler.
		Param param = new Param();
		param.setId(""+id);
		String url = URLUtils.getUrlPathByUrlNum(2506, param);
		BaseUtils.doURLLog("查找一个院线影片",url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(this);
		jsonToDataUtils.getJsonList(url, cinemas_handler);
	}
	
	/**
	 * Works the same way as anime_handler, but with RESTYPE Constants.TYPECINEMAS.
	 */
	private Handler cinemas_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> list = (List<Json>)msg.obj;
				if(list!=null&&list.size()>0){
					Intent intent = new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", Constants.TYPECINEMAS);
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ABusinessDistributeActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
}
