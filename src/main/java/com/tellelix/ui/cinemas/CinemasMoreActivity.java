/*
 * A paged list of hot cinema items for the type id passed in the intent, with swipe-back. init
 * attaches an adapter over jsonDatas and requests page 0 with URL number 2504. The handler passes
 * each reply to builder, which appends the groups it received and turns load-more on or off.
 * onLoadMore moves to the next page and requests again, so pages accumulate in the shared list.
 */
package com.tellelix.ui.cinemas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.cinemas.CinemasTypeListAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;
import com.tellelix.ui.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 院线热门更多
 */
public class CinemasMoreActivity extends SwipeBackActivity implements XListView.IXListViewListener
{
	@ViewInject(R.id.cinemas_fragment_listview)
	XListView cinemas_fragment_listview;// 列表
	CinemasTypeListAdapter adapter;
	/**
	 * Shared with the adapter. builder appends to this list, and the adapter sees the new rows
	 * after notifyDataSetChanged.
	 */
	List<List<Json>> jsonDatas;
	JsonToDataUtils jsonToDataUtils;
	BitmapUtils bitmapUtils;
	String title;
	int typeId;
	/**
	 * Zero-based page number, sent as the count parameter.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(CinemasMoreActivity.this);
		Bundle bundle = getIntent().getExtras();
		// If there are no extras, the title is an empty string and the type id is 0.
		title = bundle != null ? bundle.getString("title") : "";
		typeId = bundle != null ? bundle.getInt("typeid") : 0;
		DetailActivityHelper helper = new DetailActivityHelper(CinemasMoreActivity.this, R.layout.cinemas_more_layout,
				R.drawable.backbtn_selector, true, null, title, Constants.TYPECINEMAS);
		View view = helper.creatView();
		setContentView(view);
		// The list view field is only set after this injection, so init must come after it.
		ViewUtils.inject(CinemasMoreActivity.this, view);// 注入view和事件
		init();
	}

	private void init()
	{
		jsonDatas = new ArrayList<List<Json>>();
		jsonToDataUtils = new JsonToDataUtils(CinemasMoreActivity.this);
		bitmapUtils = new BitmapUtils(CinemasMoreActivity.this, Constants.IMAGECACHEPATH);
		adapter = new CinemasTypeListAdapter(CinemasMoreActivity.this, jsonDatas, "CinemasMoreActivity");
		cinemas_fragment_listview.setAdapter(adapter);
		cinemas_fragment_listview.setPullRefreshEnable(false);// 不支持下拉刷新
		cinemas_fragment_listview.setXListViewListener(this);
		readData();
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
				case Constants.GETDATASUCCESS:
					List<List<Json>> datas = (List<List<Json>>) msg.obj;
					builder(datas);
					break;
				default:
					break;
			}
		}
	};

	private void readData()
	{
		Param param = new Param();
		param.setTypeid("" + typeId);
		param.setCount("" + page);
		String url = URLUtils.getUrlPathByUrlNum(2504, param);
		BaseUtils.doURLLog("院线热门更多", url);
		jsonToDataUtils.getOtherJsonList(url, handler);
	}

	private void builder(List<List<Json>> datas)
	{
		if (datas != null && datas.size() > 0)
		{
			// If the first group is null or empty, nothing is added and the list state stays
			// unchanged.
			if (datas.get(0) != null && datas.get(0).size() > 0)
			{
				for (List<Json> jsons : datas)
					jsonDatas.add(jsons);
				adapter.notifyDataSetChanged();
				// A page of 30 or more items allows loading more. Fewer means there is no further
				// data, so load-more is switched off.
				if (datas.get(0).size() >= 30)
				{
					cinemas_fragment_listview.setPullLoadEnable(true);
				} else
				{
					cinemas_fragment_listview.setNodataState();// 当数据为空或者异常显示
					cinemas_fragment_listview.setPullLoadEnable(false);
				}
				cinemas_fragment_listview.setVisibility(View.VISIBLE);
			}
		} else
		{
			cinemas_fragment_listview.setNodataState();// 当数据为空或者异常显示
		}
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		// The page number is raised before the request. The notify call here runs before the reply
		// arrives, and builder notifies again once the reply is in.
		page++;
		readData();
		adapter.notifyDataSetChanged();
	}
}
