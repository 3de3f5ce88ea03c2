/*
 * Drives an advertisement carousel: as the adapter view's selection moves, it resets the indicator
 * image of the previous slot to its normal drawable and marks the new slot as focused. On a click
 * it opens the screen that matches the ad list's type for the currently selected ad. For home-page
 * ads, the ad's resource URL decides the route: an external browser, an in-app web view, or a
 * platform name plus id handled by doHomeAdvByType. Movie-like platforms need the full record
 * first, so a find method requests it and the matching Handler opens the player once the data
 * arrives. currentItem is the state that links selection to click.
 */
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

import com.tellelix.common.Constants;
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

public class AdvPageListener implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 广告列表信息
	 */
	private List<Json> advList;
	/**
	 * 广告显示界面
	 */
	private View contentView;
	/**
	 * 一般显示的图片
	 */
	private int normalSource;
	/**
	 * 获取焦点时的图片
	 */
	private int focusedSource;
	/**
	 * Index of the indicator currently marked as focused and of the ad a click opens; it starts at
	 * 0, so the first selection resets slot 0 before marking its own slot.
	 */
	int currentItem = 0;
	/**
	 * 广告类型，（-1）为对应服务模式3，99为APP广告
	 */
	private int type;

	/**
	 * contentView must hold one ImageView per ad whose view id equals the ad's index, because
	 * onItemSelected finds the indicators by id.
	 */
	public AdvPageListener(Context context, List<Json> advList,
			View contentView, int normalSource, int focusedSource, int type) {
		this.context = context;
		this.advList = advList;
		this.contentView = contentView;
		this.normalSource = normalSource;
		this.focusedSource = focusedSource;
		this.type = type;

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long arg3) {
		try {
			// Positions can run past the list size when the adapter repeats items, so the modulo
			// folds them back: with three ads, position 7 gives index 1. An empty list makes this
			// divide by zero, and the catch below absorbs the exception.
			int index = position % advList.size();
			// If no view has this id the lookup yields null and the NullPointerException lands in
			// the catch, so currentItem stays unchanged.
			ImageView preSelImg = (ImageView) contentView
					.findViewById(currentItem);
			preSelImg.setImageDrawable(context.getResources().getDrawable(
					normalSource));
			ImageView curSelImg = (ImageView) contentView
					.findViewById(index);
			curSelImg.setImageDrawable(context.getResources().getDrawable(
					focusedSource));
			// Set only after both images are swapped, so a failure part way leaves the old slot
			// recorded.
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
		// The clicked position is ignored: the ad comes from currentItem, which relies on
		// onItemSelected having run for the item now shown.
		int nid = -1;
		String vcname = "";
		Json object = advList.get(currentItem);
		vcname = object.getVcname();
		nid = object.getNid();
		Intent intent = null;
		String url;
		String res_type;
		String advName;
		String advId;
		// A type that matches none of the cases opens nothing.
		switch (type) {
		case Constants.TYPEHOME:
			url = object.getVcresurl();
			// A full web address is handed to whatever app handles ACTION_VIEW for it, outside
			// this app.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				context.startActivity(intent);
			} else {
				// Other home URLs are comma-separated fields; a URL with no comma, or with a field
				// count other than two or three, opens nothing. For example, a value of the form
				// type,name,42 splits into three parts and goes to doHomeAdvByType with id 42.
				// Trailing empty fields are dropped by split, so a,b, counts as two.
				if (url.contains(",")) {
					String values[] = url.split(",");
					if (values.length == 2) {
						String title = values[0];
						String urlPath = values[1];
						Intent webview = new Intent(context,
								WebViewForSSO.class);
						webview.putExtra("title", title);
						webview.putExtra("urlPath", urlPath);
						webview.putExtra("fromAdv", true);
						context.startActivity(webview);
					} else if (values.length == 3) {
						res_type = values[0];
						advName = values[1];
						advId = values[2];
						doHomeAdvByType(res_type, advName, advId);
					}
				}
			}
			break;
		// The music, video, audiobook and radio branches pass nid as an int under the same keys
		// doHomeAdvByType uses for these screens, so both paths must change together.
		case Constants.TYPEMUSIC:// 音乐
			Intent music = new Intent(context, MusicMoreListActivity.class);
			music.putExtra("title", vcname);
			music.putExtra("advId", nid);
			context.startActivity(music);
			break;
		case Constants.TYPEVIDEO:// 视频
			Intent video = new Intent(context, VideoDetailActivity.class);
			video.putExtra("ADVLIST", true);
			video.putExtra("ADVID", nid);
			video.putExtra("TITLE", vcname);
			context.startActivity(video);
			break;
		case Constants.TYPELISTENBOOK:// 听书
			Intent book = new Intent(context, AudioBooksDetailActivity.class);
			book.putExtra("isFromAdvList", true);
			book.putExtra("advId", nid);
			book.putExtra("TITLE", vcname);
			context.startActivity(book);
			break;
		case Constants.TYPERADIO:// 电台
			Intent radio = new Intent(context, RadioDetailActivity.class);
			radio.putExtra("isfromadv", true);
			radio.putExtra("advId", nid);
			radio.putExtra("TITLE", vcname);
			context.startActivity(radio);
			break;
		// News and app recommendation send nid as a string, unlike the int extras above, so the
		// receiving screens must read it with that type.
		case Constants.TYPENEWS:
			intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("TITLE", vcname);
			intent.putExtra("NEWSTYPE", nid + "");
			intent.putExtra("ISADV", true);
			context.startActivity(intent);
			break;
		case Constants.TYPEAPPRECOMMEND:// 应用推荐
			intent = new Intent(context, AppMoreListActivity.class);
			intent.putExtra("advId", "" + nid);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 按平台类型打开服务模式3的广告
	 */
	private void doHomeAdvByType(String typename, String advName, String advId) {
		// Routes on the platform name from the ad URL's first field, compared exactly with fixed
		// names; an unmatched name does nothing. Music, video, audiobook and radio open their
		// screens at once, and the four film kinds fetch the record first. App recommendation
		// passes the id on as an unparsed string.
		if (typename.equals("音乐")) {// 调用的平台是：音乐
			Intent music = new Intent(context, MusicMoreListActivity.class);
			music.putExtra("title", advName);
			// The ids go out as ints, as onItemClick fills these keys; a non-numeric id throws here.
			music.putExtra("advId", Integer.parseInt(advId));
			context.startActivity(music);
		} else if (typename.equals("视频")) {// 调用的平台是：视频
			Intent video = new Intent(context, VideoDetailActivity.class);
			video.putExtra("ADVLIST", true);
			video.putExtra("ADVID", Integer.parseInt(advId));
			video.putExtra("TITLE", advName);
			context.startActivity(video);
		} else if (typename.equals("听书")) {// 调用的平台是：听书
			Intent book = new Intent(context, AudioBooksDetailActivity.class);
			book.putExtra("isFromAdvList", true);
			book.putExtra("advId", Integer.parseInt(advId));
			book.putExtra("TITLE", advName);
			context.startActivity(book);
		} else if (typename.equals("电台")) {// 调用的平台是：电台
			Intent radio = new Intent(context, RadioDetailActivity.class);
			radio.putExtra("isfromadv", true);
			radio.putExtra("advId", Integer.parseInt(advId));
			radio.putExtra("TITLE", advName);
			context.startActivity(radio);
		} else if (typename.equals("电影")) {// 调用的平台是：电影
			findMovieById(advId);
		} else if (typename.equals("微电影")) {// 调用的平台是：微电影
			findMmovieById(advId);
		} else if (typename.equals("动漫")) {// 调用的平台是：动漫
			findAnimeById(advId);
		} else if (typename.equals("院线")) {// 调用的平台是：院线
			findCinemasById(advId);
		} else if (typename.equals("应用推荐")) {// 调用的平台是：应用推荐
			Intent app = new Intent(context, AppMoreListActivity.class);
			app.putExtra("advId", "" + advId);
			context.startActivity(app);
		}
	}

	/**
	 * 查找一个电影（电影）
	 */
	public void findMovieById(String id) {
		// The id travels inside a Param, and URLUtils builds the request address from its numeric
		// key and that Param. Nothing opens here: the player starts in findMoviehandler when the
		// data reaches it.
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(506, param);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(context);
		jsonToDataUtils.getJsonList(url, findMoviehandler);
	}

	/**
	 * Built with the no-argument Handler constructor, which binds to the looper of the thread that
	 * creates this listener, so the listener must be constructed on a looper thread such as the
	 * main thread. Only a GETDATASUCCESS message carrying a non-empty List<Json> opens the player;
	 * any other message, or a null or empty list, does nothing.
	 */
	public Handler findMoviehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				// Only the first record is used, and its nid is also what goes into the
				// recent-play history.
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(context,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE", Constants.TYPEMOVIE);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					// The user info is read from the shared preferences named by Constants.SPNAME
					// and passed with the movie type and the record's nid to the recent-play list
					// before the activity opens.
					SharedPreferences spfs = SPUtils.getInstance(context,
							Constants.SPNAME, Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(context,
							Constants.TYPEMOVIE, userInfo, moviesList
									.get(0).getNid());
					context.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一个电影（微电影）
	 */
	public void findMmovieById(String id) {
		// Same flow as findMovieById, with its own numeric key, and the reply goes to
		// findMmoviehandler.
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(1106, param);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(context);
		jsonToDataUtils.getJsonList(url, findMmoviehandler);
	}

	/**
	 * Differs from findMoviehandler only in using TYPEMMOVIE as the type. The stop-playback and
	 * history steps are repeated in all four handlers, so a change there must be made in each.
	 */
	public Handler findMmoviehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(context,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE",
							Constants.TYPEMMOVIE);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					SharedPreferences spfs = SPUtils.getInstance(context,
							Constants.SPNAME, Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(context,
							Constants.TYPEMMOVIE, userInfo,
							moviesList.get(0).getNid());
					context.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一下动漫
	 * */
	public void findAnimeById(String id) {
		// Same flow with its own numeric key, but without the URL log call that the other find
		// methods make.
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(406, param);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(context);
		jsonToDataUtils.getJsonList(url, findAnimehandler);
	}

	/**
	 * Same steps as findMoviehandler, with TYPEANIME as both the RESTYPE extra and the recent-play
	 * type.
	 */
	public Handler findAnimehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(context,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE", Constants.TYPEANIME);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					SharedPreferences spfs = SPUtils.getInstance(context,
							Constants.SPNAME, Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(context,
							Constants.TYPEANIME, userInfo,
							moviesList.get(0).getNid());
					context.startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * 查找一个院线影片 id:院线id
	 */
	public void findCinemasById(String id) {
		// Same flow with its own numeric key; the id is the third field of the home ad URL.
		Param param = new Param();
		param.setId(id);
		String url = URLUtils.getUrlPathByUrlNum(2506, param);
		BaseUtils.doURLLog("查找一个院线影片", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(context);
		jsonToDataUtils.getJsonList(url, findCinemashandler);
	}

	/**
	 * Same steps as findMoviehandler, with TYPECINEMAS as both the RESTYPE extra and the
	 * recent-play type.
	 */
	public Handler findCinemashandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				List<Json> moviesList = (List<Json>) msg.obj;
				if (moviesList != null && moviesList.size() > 0) {
					Intent intent = new Intent(context,
							ResPlayActivity.class);
					intent.putExtra("JSON", moviesList.get(0));
					intent.putExtra("RESTYPE",
							Constants.TYPECINEMAS);
					// 停止正在播放的视频、音频
					if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();

					SharedPreferences spfs = SPUtils.getInstance(context,
							Constants.SPNAME, Context.MODE_PRIVATE);
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(context,
							Constants.TYPECINEMAS, userInfo,
							moviesList.get(0).getNid());
					context.startActivity(intent);
				}
				break;
			}
		}
	};
}
