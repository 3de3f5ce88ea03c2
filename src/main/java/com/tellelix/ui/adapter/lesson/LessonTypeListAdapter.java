/*
 * Lays out public lessons as rows, each row a grid over one inner list, and plays the lesson a
 * user taps. A tap asks AuthUtils for the user's rank. When the play is allowed, a lesson that
 * already has its resource URL starts at once; otherwise it is fetched by nid and started from
 * findHandler when the answer arrives. start stops the shared video dialog, pauses the shared
 * audio dialog, records a recent play and opens ResPlayActivity.
 */
package com.tellelix.ui.adapter.lesson;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.view.ForbidScrollGridview;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

/**
 * 公开课-分类列表: one row of lessons per group; a tapped lesson is played as resource type 23
 * once the rank check lets it.
 */
public class LessonTypeListAdapter extends BaseAdapter {

	private static final int RESTYPE = Constants.TYPELESSON;

	private Activity activity;
	private List<List<Json>> jsons;
	private String comefrom;
	private SharedPreferences spfs;
	private DisplayImageOptions options;

	public LessonTypeListAdapter(Activity activity, List<List<Json>> jsons, String comefrom) {
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
		// The preferences are fetched once, and play reads the signed-in user from them on each
		// tap, so a sign-in made later is seen without rebuilding the adapter.
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Activity.MODE_PRIVATE);
		// Every image shows the default video picture while loading, for an empty URI and on
		// failure; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_video)
				.showImageForEmptyUri(R.drawable.default_video).showImageOnFail(R.drawable.default_video)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.lesson_typelist_item_layout, null);
		}
		ForbidScrollGridview grid = (ForbidScrollGridview) view.findViewById(R.id.listView_gridView);
		// A fresh inner adapter is set on every call, recycled rows included, so a reused row
		// always shows the lessons of its new position.
		grid.setAdapter(new LessonGridAdapter(jsons.get(position)));
		return view;
	}

	/**
	 * The lessons of one row.
	 */
	private class LessonGridAdapter extends BaseAdapter {

		private List<Json> row;

		LessonGridAdapter(List<Json> row) {
			this.row = row;
		}

		@Override
		public int getCount() {
			return row.size();
		}

		@Override
		public Object getItem(int position) {
			return row.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.lesson_listview_gridview_item_layout, null);
			}
			// j is final so the click listener keeps the lesson of this position; a recycled cell
			// gets a new listener that replaces the old one.
			final Json j = row.get(position);
			ImageView img = (ImageView) view.findViewById(R.id.listview_gridview_item_img);
			ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(j.getVcimgurl(), "lesson"), img, options);
			((TextView) view.findViewById(R.id.listview_gridview_item_title)).setText(j.getVcname());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(j);
				}
			});
			return view;
		}
	}

	private void play(Json j) {
		// checkUserAuth answers null when nobody is signed in; the value goes on unchanged to the
		// rank check and to start.
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		// A result of 1 lets the play go ahead, 2 asks the user to become a VIP, and 3 asks them
		// to sign in; any other answer does nothing.
		switch (AuthUtils.getRankStatu(activity, userInfo, RESTYPE, comefrom)) {
		case 1:
			// Only a null vcresurl triggers the server look-up by nid; any other value goes
			// straight to start.
			if (j.getVcresurl() != null) {
				start(j, userInfo);
			} else {
				Param param = new Param();
				param.setId(j.getNid() + "");
				String url = URLUtils.getUrlPathByUrlNum(3106, param);
				BaseUtils.doURLLog("查找一个公开课", url);
				new JsonToDataUtils(activity).getJsonList(url, findHandler);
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

	private Handler findHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<Json> found = (List<Json>) msg.obj;
			// Only a success holding at least one lesson plays, using the first; failures and
			// empty answers are dropped silently. The user is read again here rather than carried
			// over from the tap.
			if (msg.what == Constants.GETDATASUCCESS && found != null && found.size() > 0) {
				start(found.get(0), UserUtils.checkUserAuth(spfs));
			}
		}
	};

	/**
	 * Stops what the players play, records the play and opens the player.
	 */
	private void start(Json j, UserInfo userInfo) {
		// Only a video dialog in some play state is reset and marked not playing; an idle one is
		// left alone.
		if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		MeAppApplication.mp3_dialog.pasuePlay();
		Intent intent = new Intent(activity, ResPlayActivity.class);
		intent.putExtra("JSON", j);
		intent.putExtra("RESTYPE", RESTYPE);
		// The recent play is recorded before the player opens, with the lesson's nid and a user
		// that may be null.
		PlayUtils.add_recentplay(activity, RESTYPE, userInfo, j.getNid());
		activity.startActivity(intent);
	}
}
