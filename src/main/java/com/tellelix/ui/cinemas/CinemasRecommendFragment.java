/*
 * Lists recommended films grouped by cinema type. The first onCreateView builds the view, binds
 * the adapter to jsonDatas and requests list 2502; the handler then appends the non-empty rows and
 * refreshes. Later calls reuse the kept view, detaching it from its old parent first, and send no
 * new request.
 */
package com.tellelix.ui.cinemas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.cinemas.CinemasRecommendListViewAdapter;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 院线-推荐: one row of films per cinema type, each with its "more" link.
 */
public class CinemasRecommendFragment extends Fragment
{
	@ViewInject(R.id.recommed_listview)
	ListView recommed_listview;
	View view;
	/**
	 * The adapter holds this same list, so rows added in the handler show after
	 * notifyDataSetChanged.
	 */
	List<List<Json>> jsonDatas = new ArrayList<List<Json>>();
	CinemasRecommendListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A view can have only one parent, which is why the kept view is detached when the
		// fragment is shown again.
		if (view == null)
		{
			view = inflater.inflate(R.layout.cinemas_recommend_layout, container, false);
			// Injection must come before recommed_listview is used, since it fills that field from
			// the inflated view.
			ViewUtils.inject(this, view);
			adapter = new CinemasRecommendListViewAdapter(getActivity(), jsonDatas);
			recommed_listview.setAdapter(adapter);
			String url = URLUtils.getUrlPathByUrlNum(2502, new Param());
			BaseUtils.doURLLog("院线推荐", url);
			new JsonToDataUtils(getActivity()).getOtherJsonList(url, handler);
		} else if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Any other message leaves the list as it was.
			if (msg.what == Constants.GETDATASUCCESS)
			{
				// A row needs its first film for the type's name, so empty rows are left out.
				for (List<Json> row : (List<List<Json>>) msg.obj)
				{
					if (row != null && row.size() > 0)
						jsonDatas.add(row);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
}
