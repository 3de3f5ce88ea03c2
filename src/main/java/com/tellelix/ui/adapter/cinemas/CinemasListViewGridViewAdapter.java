/*
 * Adapter for a grid of cinema items. Each cell shows an image at a fixed computed size, a title
 * and a rating. Tapping the image asks AuthUtils for a rank, then either plays the item, prompts
 * for VIP, or prompts for login. An item that already has a resource URL opens ResPlayActivity at
 * once. Otherwise its full record is fetched by id, and the private handler opens the player when
 * the data arrives. The handler, the preferences and the origin string are shared across all
 * cells.
 */
package com.tellelix.ui.adapter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.holder.cinemas.CinemasListViewGridViewItemHolder;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.Collections;
import java.util.List;

/** 
 * @ClassName: CinemasListViewGridViewAdapter 
 * @Description: listview加载的gridview
 */
public class CinemasListViewGridViewAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<Json> jsons;
	private String comefrom;
	
	/**
	 * Every cell shows default_anime while loading, for an empty URI and on failure. Images are
	 * decoded as RGB_565 and cached in memory and on disk.
	 */
	DisplayImageOptions options;
	
	BaseUtils.Rect rect;
	public CinemasListViewGridViewAdapter(Activity activity,List<Json> jsons,String comefrom){
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
		
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_anime)
				.showImageForEmptyUri(R.drawable.default_anime)
				.showImageOnFail(R.drawable.default_anime).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Computed once here and applied to each cell's image in getView.
		rect = BaseUtils.calculateByBili(activity, 3, 40, R.drawable.default_anime);
	
		spfs = SPUtils.getInstance(activity, Constants.SPNAME,Activity.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return jsons.size();
	}

	@Override
	public Object getItem(int position) {
		return jsons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CinemasListViewGridViewItemHolder holder;
		// Only a new cell is inflated and injected; a recycled cell reuses the holder stored in
		// its tag.
		if (view == null) {
			holder = new CinemasListViewGridViewItemHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.cinemas_listview_gridview_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}else{
			holder = (CinemasListViewGridViewItemHolder)view.getTag();
		}
		//设置图片的宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				rect.getWidth(), rect.getHeight());
		holder.listview_gridview_item_img.setLayoutParams(params);
		
		final Json j = jsons.get(position);
		// The request suffix from BaseUtils is appended after a question mark to the cinema image
		// URL.
		ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(j.getVcimgurl(), "cinema")+"?"+BaseUtils.getUrlSuffix(activity), holder.listview_gridview_item_img, options);
		holder.listview_gridview_item_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfo userInfo = UserUtils.checkUserAuth(spfs);
				// Rank 1 plays, 2 asks the user to upgrade to VIP, 3 asks the user to log in; any
				// other value does nothing.
				int rank = AuthUtils.getRankStatu(activity, userInfo, Constants.TYPECINEMAS, comefrom);
				switch (rank) {
				case 1:
					// Any full-screen playback is stopped and the audio player paused before a
					// cinema item starts.
					if(MeAppApplication.dialog.getNow_play_statu()!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					// With a resource URL the item plays at once. Otherwise the full record is
					// looked up by its id, and the handler starts playback.
					if(j.getVcresurl() != null) {
						BaseUtils.doURLLog("院线播放地址",j.getVcresurl());
						Intent intent = new Intent(activity, ResPlayActivity.class);
						intent.putExtra("JSON", j);
						intent.putExtra("RESTYPE", Constants.TYPECINEMAS);
						PlayUtils.add_recentplay(activity, Constants.TYPECINEMAS, userInfo, j.getNid());
						activity.startActivity(intent);
					}else{
						Param param = new Param();
						param.setId(j.getNid()+"");
						String url = URLUtils.getUrlPathByUrlNum(2506, param);
						url=url+"?"+BaseUtils.getUrlSuffix(activity);
						BaseUtils.doURLLog("查找一个院线影片",url);
						JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
						// This request and the HTTP request below both report to the same handler.
						jsonToDataUtils.getJsonList(url, handler);
					    
						HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>(){

							@Override
							public void onGetTrueDataSuccess(String result) {
								try {
									Gson gson = new Gson();
									final Json json = gson.fromJson(result,
											new TypeToken<Json>() {
											}.getType());
									// Both branches send GETDATASUCCESS. A null result reaches the
									// handler as a null obj and is skipped there.
									if (json != null) {
										Message msg = new Message();
										msg.what = Constants.GETDATASUCCESS;
										msg.obj = json;
										handler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = Constants.GETDATASUCCESS;
										msg.obj = json;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									// Parse errors, server failures and connection failures all
									// send what 0, which the handler does not handle.
									handler.sendEmptyMessage(0);
								}
							}
							
							@Override
							public void onGetFaildDataSuccess(String result) {
								handler.sendEmptyMessage(0);
							}
							
							@Override
							public void onConnectFaild(String result) {
								handler.sendEmptyMessage(0);
							}
						});
					}
					break;
				case 2:
					UserUtils.alertToUpVip(activity);
					break;
				case 3:
					UserUtils.alertToLogin(activity);
					break;
				default:
					break;
				}
			}
		});
		
		holder.listview_gridview_item_title.setText(j.getVcname());
		holder.listview_gridview_item_score.setText(j.getVcrating());
		return view;
	}
	
	/**
	 * Set in the constructor and read on each tap to find the current user.
	 */
	SharedPreferences spfs;

	/**
	 * Created with no looper, so it runs on the looper of the thread that builds the adapter. Only
	 * what 1 is handled: it plays the item, or the first element of a list, and records it in recent
	 * plays.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.GETDATASUCCESS:
				// The look-up by list answers a list, the single look-up the item itself.
				List<Json> jsonList = msg.obj instanceof Json ? Collections.singletonList((Json) msg.obj) : (List<Json>)msg.obj;
				// A null obj fails the instanceof test and casts to a null list, so nothing
				// starts. A non-null list must hold at least one item, since its first element is
				// played.
				if(jsonList != null) {
					Intent intent = new Intent(activity, ResPlayActivity.class);
					intent.putExtra("JSON", jsonList.get(0));
					intent.putExtra("RESTYPE", Constants.TYPECINEMAS);
					if(MeAppApplication.dialog.getNow_play_statu()!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						// Unlike the direct path in getView, this path also resets the dialog's
						// status to no-play.
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);
					PlayUtils.add_recentplay(activity, Constants.TYPECINEMAS, userInfo, jsonList.get(0).getNid());
					activity.startActivity(intent);
				}
				break;
			}
		}
	};
}
