/*
 * Looks up a single media item by its id on the server and then plays it or opens its player
 * screen, for activities that extend this class. Each find method puts the item's nid into a
 * Param, turns a fixed endpoint number into a URL through URLUtils and starts an asynchronous
 * fetch through JsonToDataUtils. The fetch reports back to the Handler field that matches the
 * media kind. On GETDATASUCCESS with a non-empty list, that Handler takes the first Json and acts
 * on it. The radio handler plays it in place; the video-type handlers reset the shared full-screen
 * player, pause the shared audio player, record recent play and start ResPlayActivity. The
 * handlers read spfs, so onCreate must run before any result arrives, and findVideoById also
 * leaves listId and column for its handler to read.
 */
package com.tellelix.ui.funclist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

/**基础页面工具,各子页面中会查找具体的东西,相同的放到这里面去比较好*/
public class BaseFunclistActivity extends SwipeBackActivity
{
	/**
	 * Opened in onCreate; every handler that checks user auth reads it, so results must not arrive
	 * before onCreate has run.
	 */
	SharedPreferences spfs;
	/**两个标记,用来记录资源是哪里过来的*/
	String listId;
	/**
	 * Written only by findVideoById and read by findVideohandler once the response comes back; a
	 * second call before the first response arrives overwrites both values.
	 */
	String column;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The preferences file named Constants.SPNAME, opened in private mode.
		spfs = SPUtils.getInstance(this, Constants.SPNAME, Context.MODE_PRIVATE);
	}
	
	/**查找详情上级资源,电台的*/
	public void findRadioById(Json json)
	{
		// Every find method below follows this pattern: the nid is turned into a string id (nid 42
		// becomes "42") and passed through Param to the endpoint number's URL.
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(806, param);
		BaseUtils.doURLLog("查找一个电台", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		// Returns before the data arrives; the list is delivered later as msg.obj to
		// findRadiohandler.
		jsonToDataUtils.getJsonList(url, findRadiohandler);
	}
	
	/**
	 * Made with the no-argument Handler constructor while the activity is being built, so it is
	 * tied to that thread's Looper and handleMessage runs on it.
	 */
	public Handler findRadiohandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// Only the success code is handled; any other code falls to default and does nothing
			// visible.
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				// A null or empty list does nothing, and only the first element is used even when
				// more come back.
				if (jsons != null && jsons.size() > 0)
				{
					Json json = jsons.get(0);			
					// Radio is the one kind played directly through PlayUtils instead of opening
					// ResPlayActivity.
					PlayUtils.radio_one_play(json.getVcresurl(), FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
					// The result may be null when no user is signed in (the video handler guards
					// for that); here it is passed to the history call unchanged.
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPERADIO, userInfo, json.getNid());  //把控播放过的资源添加进播放历史
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,电影的*/
	public void findMovieById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(506, param);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findMoviehandler);
	}
	
	/**
	 * Same flow as the radio handler, except that it opens ResPlayActivity with the first item
	 * under the "JSON" key and the movie type under "RESTYPE".
	 */
	public Handler findMoviehandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPEMOVIE);  //电影资源类型是4
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					
					// When the shared full-screen dialog reports any status other than
					// PLAY_STATU_NOPLAY, its web view is rebuilt and its status set back to
					// NOPLAY, so the shared dialog is idle before the new screen opens.
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					// The shared audio player is paused every time, whether or not the video
					// dialog was busy.
					MeAppApplication.mp3_dialog.pasuePlay();
					// History is written before the new screen starts, using the same type that
					// goes into RESTYPE.
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPEMOVIE, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,电视剧的*/
	public void findTvplayById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(2106, param);
		BaseUtils.doURLLog("查找一个电视剧", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findTvplayhandler);
	}
	
	/**
	 * TV series version of the movie handler; only the type constant differs.
	 */
	public Handler findTvplayhandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPETVPLAY);  //电视剧资源类型是5
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPETVPLAY, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,公开课的*/
	public void findLessonById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(3106, param);
		BaseUtils.doURLLog("查找一个公开课", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findLessonhandler);
	}
	
	/**
	 * Open course version of the movie handler, using Constants.TYPELESSON.
	 */
	public Handler findLessonhandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPELESSON);  //公开课资源类型是23
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPELESSON, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,头条的*/
	public void findNewsById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		// Uses the same endpoint number as findLessonById.
		String url = URLUtils.getUrlPathByUrlNum(3106, param);
		BaseUtils.doURLLog("查找一个头条", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findNewshandler);
	}
	
	/**
	 * Headline version of the movie handler; the result is handled like the others.
	 */
	public Handler findNewshandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					// The type is the literal 23, not a constant, and the same literal goes to the
					// history call below.
					intent.putExtra("RESTYPE", 23);  //头条资源类型是23
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					PlayUtils.add_recentplay(BaseFunclistActivity.this, 23, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,微电影的*/
	public void findMmovieById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(1106, param);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findMmoviehandler);
	}
	
	/**
	 * Micro film version; here user info is read after playback is reset, which does not change
	 * the outcome because nothing between depends on it.
	 */
	public Handler findMmoviehandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPEMMOVIE);  //微电影资源类型是19
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					//先获取用户信息
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPEMMOVIE, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,动漫的*/
	public void findAnimeById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(406, param);
		// Unlike the other lookups, this URL is not logged before the fetch.
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findAnimehandler);
	}
	
	/**
	 * Anime version of the movie handler, using Constants.TYPEANIME.
	 */
	public Handler findAnimehandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPEANIME);  //动漫资源类型是8
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					//先获取用户信息
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPEANIME, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,视频的*/
	public void findVideoById(Json json, String column, String listId)
	{
		// Kept in fields because the handler needs them when the response comes back and it has no
		// other route to them.
		this.listId = listId;
		this.column = column;
		Param param = new Param();
		param.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(311, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		BaseUtils.doURLLog("视频资源地址", url);
		jsonToDataUtils.getJsonList(url, findVideohandler);
	}
	
	public Handler findVideohandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				// Built before the list check but used only inside it, so an empty result starts
				// nothing.
				Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
				if (jsons != null && jsons.size() > 0)
				{
					Json json = jsons.get(0);
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					// The play URL is rebuilt from listId, column, the user's vcid (or "0" when
					// checkUserAuth returns null), the nid and the server's own URL; for example,
					// a signed-out user is always sent as "0".
					String vurl = URLUtils.doKuLiuPlayUrl(BaseFunclistActivity.this, listId, column, userInfo!=null?userInfo.getVcid():"0", json.getNid()+"", json.getVcresurl());
					
					// The rebuilt URL overwrites vcresurl on the Json taken from the list, so the
					// copy put into the intent carries the rewritten address.
					json.setVcresurl(vurl);
					intent.putExtra("JSON", json);
					intent.putExtra("RESTYPE", Constants.TYPEVIDEO);  //视频资源类型是6
					// Same reset of the shared video dialog and pause of the audio player as the
					// other handlers.
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPEVIDEO, userInfo, json.getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**查找详情上级资源,头条的*/
	public void finNewsById(final int id, final String source)
	{
		// Takes a raw int id and a caller label and fetches with HttpDataUtils and a callback
		// instead of JsonToDataUtils and a Handler.
		Param param = new Param();
		param.setId(id + "");
		String url = URLUtils.getUrlPathByUrlNum(4005, param);
		// A GET request with empty RequestParams; the id travels only inside the URL built above.
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>()
		{
			@Override
			public void onGetTrueDataSuccess(String result)
			{
				// The response is parsed as one HotMoreJson; a null parse result opens nothing.
				HotMoreJson news = ParseJsonByGson.getSingleOfClass(result, HotMoreJson.class);
				if (news != null)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, NewsInformationActivity.class);
					intent.putExtra("CONTENT", news.getContent());
					intent.putExtra("RESIDS", news.getId());
					// The caller's source label is shown as TITLE, while the article's own title
					// goes under SHARE.
					intent.putExtra("TITLE", source);
					intent.putExtra("SHARE", news.getTitle());
					intent.putExtra("listimg", news.getListimgurl());
					// Like and collect counts are passed through so NewsInformationActivity can
					// show them without another request.
					intent.putExtra("ZAN", news.getNicenum());
					intent.putExtra("LOVE", news.getCollectnum());
					
					startActivity(intent);
				}
			}

			@Override
			public void onGetFaildDataSuccess(String result)
			{
				
			}

			@Override
			public void onConnectFaild(String result)
			{
				
			}
		});
	}
	
	/**查找详情上级资源,院线影片的*/
	public void findCinemasById(Json json)
	{
		Param param = new Param();
		param.setId(json.getNid() + "");
		// Cinema release lookup, logged like most of the others before the fetch.
		String url = URLUtils.getUrlPathByUrlNum(2506, param);
		BaseUtils.doURLLog("查找一个院线影片", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(BaseFunclistActivity.this);
		jsonToDataUtils.getJsonList(url, findCinemashandler);
	}
	
	/**
	 * Cinema version of the movie handler, using Constants.TYPECINEMAS for both RESTYPE and
	 * history.
	 */
	public Handler findCinemashandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case Constants.GETDATASUCCESS:
				
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons != null && jsons.size() > 0)
				{
					Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", jsons.get(0));
					intent.putExtra("RESTYPE", Constants.TYPECINEMAS);  //院线影片资源类型是25
					
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY)
					{	//清除视频播放
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					PlayUtils.add_recentplay(BaseFunclistActivity.this, Constants.TYPECINEMAS, userInfo, jsons.get(0).getNid());  //把控播放过的资源添加进播放历史
					startActivity(intent);
 				}
				
				break;

			default:
				break;
			}
		};
	};
}
