/*
 * Builds a row of column tabs and adds it to a given RelativeLayout. builder() posts a message to
 * its own Handler: a non-empty Constants.SUB_COLUMN_LIST is used directly (what 100), otherwise
 * what 0 requests columns from URL number 101 through JsonToDataUtils, which is given the same
 * handler, whose GETDATASUCCESS case takes the result. packageList splits the two returned lists
 * into shown and remaining columns, the shown ones get fixed names by column id, and
 * initHorizontalScrollView adds one quarter-screen-wide tab per column.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部按钮栏构建
 * 
 */
public class ScrollColumnViewBuilder {
	private Activity activity;
	/**
	 * Set only on the what-100 path; otherwise stays null.
	 */
	List<Json> cachedColumns = null;
	private int displayWidth = 0;
	View view;
	private LinearLayout radioGroupContent;
	private RelativeLayout fatherView;
	private View.OnClickListener columnClickListener;
	private int columnWidth;
	SharedPreferences spfs;
	UserInfo userInfo;

	public ScrollColumnViewBuilder(Activity ac,
			View.OnClickListener clickListener, RelativeLayout fatherview) {
		fatherView = fatherview;
		columnClickListener = clickListener;
		activity = ac;
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
		// May be null; the column request then goes out without a phone number.
		userInfo = UserUtils.checkUserAuth(spfs);
	}

	/**
	 * 执行builder
	 */
	public void builder() {
		// Even cached data goes through the handler, so the tabs are built when the message is
		// handled, not inside this call.
		Message msg = new Message();
			if (Constants.SUB_COLUMN_LIST != null
					&& Constants.SUB_COLUMN_LIST.size() > 0) {
				msg.what = 100;
				msg.obj = Constants.SUB_COLUMN_LIST;
			} else {
				msg.what = 0;
			}
		builderHandler.sendMessage(msg);
	}

	/**
	 * 顶部栏目构建，先执行获取顶部栏目数据的线程，然后执行UI变更线程 handler
	 */
	private Handler builderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 0.到后台获取栏目数据 1.将栏目数据进行打包后交给UI构建
			 * 100.直接使用已缓存的栏目数据
			 */
			case 0:
				JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
				Param param = new Param();
				if (userInfo != null) {
					param.setPhoneNum(userInfo.getVcid());
				}
				String url = URLUtils.getUrlPathByUrlNum(101, param);
				BaseUtils.doURLLog("侧边栏栏目", url);
				jsonToDataUtils.getOtherJsonList(url, builderHandler);
				break;
			// obj must hold at least two lists; only the first packaged list, the shown columns,
			// is rendered here.
			case Constants.GETDATASUCCESS: {
			List<List<Json>> back = (List<List<Json>>) msg.obj;
			List<List<Json>> pack = packageList(back);
			List<Json> jsonList = pack.get(0);
			jsonList = applyColumnNames(jsonList);
			initHorizontalScrollView(jsonList);
			}
				break;
			case 100:
				cachedColumns = (List<Json>) msg.obj;
				initHorizontalScrollView(cachedColumns);
				break;
			}
		}

	};

	/**
	 * Renames in place by column id, so the caller's objects change; ids not listed keep their
	 * server name.
	 */
	private List<Json> applyColumnNames(List<Json> jsonList) {
		for (Json st : jsonList) {
			switch (st.getColumnid()) {
			case Constants.TYPEMUSIC:
				st.setVcname("音乐");
				break;
			case Constants.TYPEMOVIE:
				st.setVcname("电影");
				break;
			case Constants.TYPETVPLAY:
				st.setVcname("电视剧");
				break;
			case Constants.TYPEVIDEO:
				st.setVcname("视频");
				break;
			case Constants.TYPELISTENBOOK:
				st.setVcname("听书");
				break;
			case Constants.TYPEANIME:
				st.setVcname("动漫");
				break;
			case Constants.TYPEMMOVIE:
				st.setVcname("微电影");
				break;
			case Constants.TYPERADIO:
				st.setVcname("电台");
				break;
			case Constants.TYPENEWS:
				st.setVcname("头条");
				break;
			case Constants.TYPELESSON:
				st.setVcname("公开课");
				break;
			case Constants.TYPECINEMAS:
				st.setVcname("院线");
				break;			
			}
		}
		return jsonList;
	}
	 /**
	  * 对一级栏目进一步处理
	  * */
	 public List<List<Json>> packageList(List<List<Json>> back){
			// Shown columns are those in back[0] with ndefaultflag 1, followed by all of back[1];
			// every back[0] column whose id is in the shown list is then dropped from back[0],
			// leaving only hidden ones. Example: back[0] ids 1 (flag 1), 2, 3 and back[1] id 3
			// give shown [1, 3] and remaining [2]. back[1] may be null or empty.
			List<Json> unionList = back.get(0);
			List<Json> subList = back.get(1);
		List<Json> shownList = new ArrayList<Json>();
		for (Json j : unionList) {

			if (j.getNdefaultflag() == 1) {
				shownList.add(j);
			}
	 }
	  if (!(subList == null || subList.size() <= 0)) {
	  	  shownList.addAll(subList);
     	}
	 List<Json> temps=new ArrayList<Json>();
	 for (Json j : unionList) {
		for (Json j2 : shownList) {
			if (j.getColumnid()==j2.getColumnid()) {
				temps.add(j);
			}
		}
	}
	 // Removes from the caller's first list itself, not a copy.
	 unionList.removeAll(temps);
	
	List<List<Json>> datas=new ArrayList<List<Json>>();
	datas.add(shownList);
	datas.add(unionList);
	return datas;
}

	/**
	 * 构建横向ScrollView实现 如果没有实现栏目数据则不构建实现
	 */
	private void initHorizontalScrollView(List<Json> jsonList) {
		// A null or empty list adds nothing to fatherView.
		if (jsonList != null && jsonList.size() > 0) {
			LayoutInflater flater = LayoutInflater.from(activity);
			view = flater.inflate(R.layout.common_horizontalscrollview_layout,
					null);
			radioGroupContent = (LinearLayout) view
					.findViewById(R.id.mRadioGroup_content);
			/**
			 * 获取分辨率宽度 动态生成标签，现在预定义为4个
			 */
			displayWidth = BaseUtils.getScreen(activity).getWidth();
			// Integer division: a 1080 px screen gives 270 px tabs, so the fifth and later tabs
			// lie past the screen width.
			columnWidth = displayWidth / 4;
			for (int i = 0; i < jsonList.size(); i++) {
				String text = jsonList.get(i).getVcname();
				/**
				 * 线性布局参数
				 */
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout columnLinearLayout = new LinearLayout(activity);
				if (columnClickListener != null) {
					columnLinearLayout.setOnClickListener(columnClickListener);
				}
				// Any activity whose class name does not contain "MainActivity" starts with the
				// first tab selected; there no tab is preselected.
				if (!activity.getClass().getName().contains("MainActivity")) {
					if (i == 0) {
						columnLinearLayout.setSelected(true);
					}
				}
				/**
				 * 给每个新建的标签 重新建一个LinearLayout作为其父节点
				 */

				columnLinearLayout.setTag(text);
				columnLinearLayout.setBackgroundResource(R.drawable.column_layout_selector);
				columnLinearLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView columnTextView = new TextView(activity);
				columnTextView
						.setTextAppearance(activity, R.style.column_text_style);
				 columnTextView.setGravity(Gravity.CENTER);
				// The id equals the loop index, which is also the tab's position inside
				// radioGroupContent.
				columnTextView.setId(i);
				columnTextView.setText(text);
				/**
				 * 文本按钮字体颜色
				 */
				columnTextView.setTextColor(activity.getResources().getColorStateList(
						R.drawable.column_text_selector));
				columnLinearLayout.addView(columnTextView, params);
				radioGroupContent.addView(columnLinearLayout, i, lparams);
			}
			/**
			 * 将横向栏目的父节点添加到相应的面板布局中
			 */
			fatherView.addView(view);
		}
	}
}
