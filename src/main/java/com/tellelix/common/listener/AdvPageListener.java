package com.tellelix.common.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.apprecommend.AppMoreListActivity;
import com.tellelix.ui.audiobooks.AudioBooksDetailActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.music.MusicMoreListActivity;
import com.tellelix.ui.news.NewsDetailActivity;
import com.tellelix.ui.radio.RadioDetailActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.ui.video.VideoDetailActivity;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

/**
 * Drives an ad carousel: selecting an item moves the indicator highlight, and a click opens the ad
 * last selected, routed by the ad type given at construction.
 */
public class AdvPageListener implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * 上下文
	 */
	private Context m_wcontext;
	/**
	 * 广告列表信息
	 */
	private List<Json> m_wadvList;
	/**
	 * 广告显示界面
	 */
	private View m_mcontentView;
	/**
	 * 一般显示的图片
	 */
	private int m_nnormalsource;
	/**
	 * 获取焦点时的图片
	 */
	private int m_nfocusedsource;
	/**
	 * List index of the highlighted indicator. It is also the ad a click opens, so only
	 * onItemSelected should set it.
	 */
	int currentItem = 0;
	/**
	 * 广告类型，（-1）为对应服务模式3，99为APP广告
	 */
	private int m_ntype;

	/**
	 * contentView must hold one ImageView per ad whose view id equals its list index, from 0 to
	 * size minus 1, because those ids are looked up directly.
	 */
	public AdvPageListener(Context context, List<Json> advList,
			View contentView, int normalsource, int focusedSource, int type) {
		m_wcontext = context;
		m_wadvList = advList;
		m_mcontentView = contentView;
		m_nnormalsource = normalsource;
		m_nfocusedsource = focusedSource;
		m_ntype = type;

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long arg3) {
		try {
			// The adapter position can run past the list, so it wraps: with 3 ads, position 7
			// gives index 1. An empty list throws here and the catch below swallows it, leaving
			// the highlight unchanged.
			int index = position % m_wadvList.size();
			// The old indicator is reset before the new one is focused, so when index equals
			// currentItem that indicator still ends up focused.
			ImageView preSelImg = (ImageView) m_mcontentView
					.findViewById(currentItem);
			preSelImg.setImageDrawable(m_wcontext.getResources().getDrawable(
					m_nnormalsource));
			ImageView curSelImg = (ImageView) m_mcontentView
					.findViewById(index);
			curSelImg.setImageDrawable(m_wcontext.getResources().getDrawable(
					m_nfocusedsource));
			currentItem = index;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		int nid = -1;
		String vcname = "";
		// The clicked position arg2 is not used; the ad opened is the one onItemSelected last
		// highlighted. The list must be non-empty, since nothing catches a failed get here.
		Json object = m_wadvList.get(currentItem);
		vcname = object.getVcname();
		nid = object.getNid();
		Intent intent = null;
		String url;
		String res_type;
		String advName;
		String advId;
		switch (m_ntype) {
		case -1:
			url = object.getVcresurl();
			if (url.startsWith("http://") || url.startsWith("https://")) {
				intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				m_wcontext.startActivity(intent);
			} else {
				// Two parts are "title,urlPath" for the in-app web view. Three parts are "type
				// name,ad name,id", for example "音乐,name,12". Any other count, or no comma at all,
				// opens nothing.
				if (url.contains(",")) {
					String values[] = url.split(",");
					if (values.length == 2) {
						String title = values[0];
						String urlPath = values[1];
						Intent webview = new Intent(m_wcontext,
								WebViewForSSO.class);
						webview.putExtra("title", title);
						webview.putExtra("urlPath", urlPath);
						webview.putExtra("fromAdv", true);
						m_wcontext.startActivity(webview);
					} else if (values.length == 3) {
						res_type = values[0];
						advName = values[1];
						advId = values[2];
						doHomeAdv_mod3(res_type, advName, advId);
					}
				}
			}
			break;
		case 2:// 音乐
			Intent music = new Intent(m_wcontext, MusicMoreListActivity.class);
			music.putExtra("title", vcname);
			music.putExtra("advId", nid);
			m_wcontext.startActivity(music);
			break;
		case 6:// 视频
			Intent video = new Intent(m_wcontext, VideoDetailActivity.class);
			video.putExtra("ADVLIST", true);
			video.putExtra("ADVID", nid);
			video.putExtra("TITLE", vcname);
			m_wcontext.startActivity(video);
			break;
		case 7:// 听书
			Intent book = new Intent(m_wcontext, AudioBooksDetailActivity.class);
			book.putExtra("isFromAdvList", true);
			book.putExtra("advId", nid);
			book.putExtra("TITLE", vcname);
			m_wcontext.startActivity(book);
			break;
		case 20:// 电台
			Intent radio = new Intent(m_wcontext, RadioDetailActivity.class);
			radio.putExtra("isfromadv", true);
			radio.putExtra("advId", nid);
			radio.putExtra("TITLE", vcname);
			m_wcontext.startActivity(radio);
			break;
		case 21:
			intent = new Intent(m_wcontext, NewsDetailActivity.class);
			intent.putExtra("TITLE", vcname);
			intent.putExtra("NEWSTYPE", nid + "");
			intent.putExtra("ISADV", true);
			m_wcontext.startActivity(intent);
			break;
		case 99:// 应用推荐
			intent = new Intent(m_wcontext, AppMoreListActivity.class);
			intent.putExtra("advId", "" + nid);
			m_wcontext.startActivity(intent);
			break;
		}
	}

	/**
	 * 按平台类型打开服务模式3的广告
	 */
	private void doHomeAdv_mod3(String typename, String advName, String advId) {
		// A type name that matches none of these branches opens nothing.
		if (typename.equals("音乐")) {// 调用的平台是：音乐
			Intent music = new Intent(m_wcontext, MusicMoreListActivity.class);
			music.putExtra("title", advName);
			// The ids go out as ints, as onItemClick fills these keys; a non-numeric id throws here.
			music.putExtra("advId", Integer.parseInt(advId));
			m_wcontext.startActivity(music);
		} else if (typename.equals("视频")) {// 调用的平台是：视频
			Intent video = new Intent(m_wcontext, VideoDetailActivity.class);
			video.putExtra("ADVLIST", true);
			video.putExtra("ADVID", Integer.parseInt(advId));
			video.putExtra("TITLE", advName);
			m_wcontext.startActivity(video);
		} else if (typename.equals("听书")) {// 调用的平台是：听书
			Intent book = new Intent(m_wcontext, AudioBooksDetailActivity.class);
			book.putExtra("isFromAdvList", true);
			book.putExtra("advId", Integer.parseInt(advId));
			book.putExtra("TITLE", advName);
			m_wcontext.startActivity(book);
		} else if (typename.equals("电台")) {// 调用的平台是：电台
			Intent radio = new Intent(m_wcontext, RadioDetailActivity.class);
			radio.putExtra("isfromadv", true);
			radio.putExtra("advId", Integer.parseInt(advId));
			radio.putExtra("TITLE", advName);
			m_wcontext.startActivity(radio);
		} else if (typename.equals("电影")) {// 调用的平台是：电影
			findMovieById(advId);
		} else if (typename.equals("微电影")) {// 调用的平台是：微电影
			findMmovieById(advId);
		} else if (typename.equals("动漫")) {// 调用的平台是：动漫
			findAnimeById(advId);
		} else if (typename.equals("院线")) {// 调用的平台是：院线
			findCinemasById(advId);
		} else if (typename.equals("应用推荐")) {// 调用的平台是：应用推荐
			Intent app = new Intent(m_wcontext, AppMoreListActivity.class);
			app.putExtra("advId", "" + advId);
			m_wcontext.startActivity(app);
		}
	}

	/**
	 * 查找一个电影（电影）
	 */
	public void findMovieById(String id) {
		Param param = new Param();
		param.setId(id);
		// The number selects the request address inside URLUtils; the reply arrives on
		// findMoviehandler.
		String url = URLUtils.getUrlPathByUrlNum(506, param);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(m_wcontext);
		jsonToDataUtils.getJsonList(url, findMoviehandler);
	}

	/**
	 * Built without a Looper, so it binds to the thread that constructs this listener. That thread
	 * must have a Looper, normally the main thread.
	 */
	public Handler findMoviehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what == 1 carries a loaded list. Other codes, and a null or empty list, open
			// nothing.
			case 1:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(m_wcontext,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE", 4);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					SharedPreferences spfs = SPUtils.getInstance(m_wcontext,
							"meapp_sp_info", Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					// The type 4 here matches RESTYPE above, and the two must change together.
					PlayUtils.add_recentplay(m_wcontext,
							4, userInfo, moviesList
									.get(0).getNid());
					m_wcontext.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一个电影（微电影）
	 */
	public void findMmovieById(String id) {
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(1106, param);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(m_wcontext);
		jsonToDataUtils.getJsonList(url, findMmoviehandler);
	}

	/**
	 * Same flow as findMoviehandler, with resource type 19.
	 */
	public Handler findMmoviehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(m_wcontext,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE",
							19);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					SharedPreferences spfs = SPUtils.getInstance(m_wcontext,
							"meapp_sp_info", Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					// 19 must stay equal to RESTYPE above.
					PlayUtils.add_recentplay(m_wcontext,
							19, userInfo,
							moviesList.get(0).getNid());
					m_wcontext.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一下动漫
	 * */
	public void findAnimeById(String id) {
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(406, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(m_wcontext);
		jsonToDataUtils.getJsonList(url, findAnimehandler);
	}

	/**
	 * Same flow as findMoviehandler, with resource type 8.
	 */
	public Handler findAnimehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(m_wcontext,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE", 8);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					SharedPreferences spfs = SPUtils.getInstance(m_wcontext,
							"meapp_sp_info", Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					// 8 must stay equal to RESTYPE above.
					PlayUtils.add_recentplay(m_wcontext,
							8, userInfo,
							moviesList.get(0).getNid());
					m_wcontext.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一个院线影片 id:院线id
	 */
	public void findCinemasById(String id) {
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(2506, param);
		BaseUtils.doURLLog("查找一个院线影片", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(m_wcontext);
		jsonToDataUtils.getJsonList(url, findCinemashandler);
	}

	/**
	 * Same flow as findMoviehandler, with resource type 25.
	 */
	public Handler findCinemashandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(m_wcontext,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE",
							25);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					SharedPreferences spfs = SPUtils.getInstance(m_wcontext,
							"meapp_sp_info", Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					// 25 must stay equal to RESTYPE above.
					PlayUtils.add_recentplay(m_wcontext,
							25, userInfo,
							moviesList.get(0).getNid());
					m_wcontext.startActivity(intent);
				}
				break;
			}
		}
	};
}
