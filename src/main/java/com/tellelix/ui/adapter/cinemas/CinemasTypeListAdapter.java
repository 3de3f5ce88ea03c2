/*
 * Lists cinema category groups, one row per group. Each row only holds a nested grid that a
 * CinemasListViewGridViewAdapter fills with that group's items. There is no header or "more" link,
 * and the caller's origin string is passed through unchanged.
 */
package com.tellelix.ui.adapter.cinemas;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.holder.cinemas.CinemasTypeListHolder;

import java.util.List;

/** 
 * @ClassName: CinemasTypeListAdapter 
 * @Description: 院线-分类listview适配器
 */
public class CinemasTypeListAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<List<Json>> jsons;
	/**
	 * Passed unchanged to each nested grid adapter, which gives it to AuthUtils on every tap.
	 */
	private String comefrom;
	
	public CinemasTypeListAdapter(Activity activity,List<List<Json>> jsons,String comefrom){
		this.activity = activity;
		this.jsons = jsons;
		this.comefrom = comefrom;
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
		CinemasTypeListHolder holder;
		if (view == null) {
			holder = new CinemasTypeListHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.cinemas_typelist_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}
		else{
			holder = (CinemasTypeListHolder)view.getTag();
		}
		List<Json> js = jsons.get(position);

		// Unlike the recommend adapter, rows read no item of their own, so an empty group just
		// shows an empty grid.
		CinemasListViewGridViewAdapter adapter = new CinemasListViewGridViewAdapter(activity, js,comefrom);
		if(holder.listView_gridView!=null){
			holder.listView_gridView.setAdapter(adapter);
		}
		
		return view;
	}
}
