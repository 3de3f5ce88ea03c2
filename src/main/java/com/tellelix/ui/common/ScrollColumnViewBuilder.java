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
	private Activity m_wactivity;
	List<Json> m_wbuliderList = null;
	private int m_ndisplayWidth = 0;
	View view;
	private LinearLayout m_wRadioGroup_content;
	private RelativeLayout m_wfatherView;
	private View.OnClickListener m_wlistener;
	private int m_fcolumnwidth;
	int columnSelectIndex = 0;
	private SharedPreferences m_wsp;
	SharedPreferences spfs;
	UserInfo userInfo;

	public ScrollColumnViewBuilder(Activity ac,
			View.OnClickListener clickListener, RelativeLayout fatherview) {
		m_wfatherView = fatherview;
		m_wlistener = clickListener;
		m_wactivity = ac;
		spfs = SPUtils.getInstance(m_wactivity, "meapp_sp_info", Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);
	}

	/**
	 * 执行builder
	 */
	public void builder() {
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
				JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(m_wactivity);
				Param param = new Param();
				if (userInfo != null) {
					param.setPhoneNum(userInfo.getVcid());
				}
				String url = URLUtils.getUrlPathByUrlNum(101, param);
				BaseUtils.doURLLog("侧边栏栏目", url);
				jsonToDataUtils.getOtherJsonList(url, builderHandler);
				break;
			case 1: {
			List<List<Json>> back = (List<List<Json>>) msg.obj;
			List<List<Json>> pack = packageList(back);
			List<Json> jsonList = pack.get(0);
			jsonList = doList(jsonList);
			initHorizontalScrollView(jsonList);
			}
				break;
			case 100:
				m_wbuliderList = (List<Json>) msg.obj;
				initHorizontalScrollView(m_wbuliderList);
				break;
			}
		}

	};

	private List<Json> doList(List<Json> jsonList) {
		for (Json st : jsonList) {
			switch (st.getColumnid()) {
			case 2:
				st.setVcname("音乐");
				break;
			case 4:
				st.setVcname("电影");
				break;
			case 5:
				st.setVcname("电视剧");
				break;
			case 6:
				st.setVcname("视频");
				break;
			case 7:
				st.setVcname("听书");
				break;
			case 8:
				st.setVcname("动漫");
				break;
			case 19:
				st.setVcname("微电影");
				break;
			case 20:
				st.setVcname("电台");
				break;
			case 21:
				st.setVcname("头条");
				break;
			case 23:
				st.setVcname("公开课");
				break;
			case 25:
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
			List<Json> unionList = back.get(0);
			List<Json> subList = back.get(1);
		List<Json> doList = new ArrayList<Json>();
		for (Json j : unionList) {

			if (j.getNdefaultflag() == 1) {
				doList.add(j);
			}
	 }
	  if (!(subList == null || subList.size() <= 0)) {
	  	  doList.addAll(subList);
     	}
	 List<Json> temps=new ArrayList<Json>();
	 for (Json j : unionList) {
		for (Json j2 : doList) {
			if (j.getColumnid()==j2.getColumnid()) {
				temps.add(j);
			}
		}
	}
	 unionList.removeAll(temps);
	 List<Json> unList=unionList;
	
	List<List<Json>> datas=new ArrayList<List<Json>>();
	datas.add(doList);
	datas.add(unList);
	return datas;
}

	/**
	 * 构建横向ScrollView实现 如果没有实现栏目数据则不构建实现
	 */
	private void initHorizontalScrollView(List<Json> jsonList) {
		if (jsonList != null && jsonList.size() > 0) {
			LayoutInflater flater = LayoutInflater.from(m_wactivity);
			view = flater.inflate(R.layout.common_horizontalscrollview_layout,
					null);
			m_wRadioGroup_content = (LinearLayout) view
					.findViewById(R.id.mRadioGroup_content);
			/**
			 * 获取分辨率宽度 动态生成标签，现在预定义为4个
			 */
			m_ndisplayWidth = BaseUtils.getScreen(m_wactivity).getWidth();
			m_fcolumnwidth = m_ndisplayWidth / 4;
			for (int i = 0; i < jsonList.size(); i++) {
				String text = jsonList.get(i).getVcname();
				/**
				 * 线性布局参数
				 */
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						m_fcolumnwidth, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout columnLinearLayout = new LinearLayout(m_wactivity);
				if (m_wlistener != null) {
					columnLinearLayout.setOnClickListener(m_wlistener);
				}
				if (!m_wactivity.getClass().getName().contains("MainActivity")) {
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
				TextView columnTextView = new TextView(m_wactivity);
				columnTextView
						.setTextAppearance(m_wactivity, R.style.column_text_style);
				 columnTextView.setGravity(Gravity.CENTER);
				columnTextView.setId(i);
				columnTextView.setText(text);
				/**
				 * 文本按钮字体颜色
				 */
				columnTextView.setTextColor(m_wactivity.getResources().getColorStateList(
						R.drawable.column_text_selector));
				columnLinearLayout.addView(columnTextView, params);
				m_wRadioGroup_content.addView(columnLinearLayout, i, lparams);
			}
			/**
			 * 将横向栏目的父节点添加到相应的面板布局中
			 */
			m_wfatherView.addView(view);
		}
	}
}
