/*
 * Shows the films of one cinema type and loads further pages as the list is pulled up. readData
 * asks for list 2503 with typeid and the page number; the handler appends each answer and decides
 * whether more can be loaded. page starts at 0, and onLoadMore raises it before each further
 * request; pull-to-refresh is off.
 */
package com.tellelix.ui.cinemas;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.cinemas.CinemasTypeListAdapter;
import com.tellelix.ui.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 院线-分类: the films of one cinema type, a page of Constants.PAGESIZE at a time.
 */
public class CinemasTypeListFragment extends Fragment implements XListView.IXListViewListener
{
	@ViewInject(R.id.cinemas_fragment_listview)
	XListView cinemas_fragment_listview;
	View view;
	List<List<Json>> jsonDatas = new ArrayList<List<Json>>();
	CinemasTypeListAdapter adapter;
	int typeid;
	int page = 0;

	/**
	 * The platform recreates fragments through this public no-argument constructor; built this
	 * way, typeid stays 0.
	 */
	public CinemasTypeListFragment()
	{
	}

	/**
	 * typeid lives only in this field, not in the fragment's arguments.
	 */
	@SuppressLint("ValidFragment")
	public CinemasTypeListFragment(int typeid)
	{
		this.typeid = typeid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (view == null)
		{
			view = inflater.inflate(R.layout.cinemas_typelist_layout, container, false);
			ViewUtils.inject(this, view);
			adapter = new CinemasTypeListAdapter(getActivity(), jsonDatas, "CinemasTypeListFragment");
			cinemas_fragment_listview.setAdapter(adapter);
			cinemas_fragment_listview.setPullRefreshEnable(false);
			cinemas_fragment_listview.setXListViewListener(this);
			readData();
		} else if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private void readData()
	{
		Param param = new Param();
		param.setTypeid("" + typeid);
		param.setCount("" + page);
		String url = URLUtils.getUrlPathByUrlNum(2503, param);
		BaseUtils.doURLLog("院线分类列表", url);
		new JsonToDataUtils(getActivity()).getOtherJsonList(url, handler);
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only what 1 is handled; any other message changes nothing.
			if (msg.what != 1)
				return;
			List<List<Json>> datas = (List<List<Json>>) msg.obj;
			// A page counts as data only when its first row has items, so an empty list or [[]]
			// goes to the no-data state.
			if (datas != null && datas.size() > 0 && datas.get(0) != null && datas.get(0).size() > 0)
			{
				jsonDatas.addAll(datas);
				adapter.notifyDataSetChanged();
				// A short page is the last one.
				if (datas.get(0).size() >= Constants.PAGESIZE)
				{
					cinemas_fragment_listview.setPullLoadEnable(true);
				} else
				{
					// If PAGESIZE were 10, a first row of 10 items would keep loading on, while a
					// row of 7 would mark the end and turn loading off.
					cinemas_fragment_listview.setNodataState();
					cinemas_fragment_listview.setPullLoadEnable(false);
				}
			} else
			{
				// An empty answer shows no data but leaves the load setting as it was.
				cinemas_fragment_listview.setNodataState();
			}
		}
	};

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		// page rises by one per pull before readData builds the address from it; for example, the
		// third pull asks for count 3.
		page++;
		readData();
	}
}
