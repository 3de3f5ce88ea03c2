/*
 * Lists recommended cinema categories, one row per group of items. Each row takes its header from
 * the first item's type name. It fills a nested grid with a CinemasListViewGridViewAdapter that
 * uses the recommend origin. A "more" tap opens CinemasMoreActivity for that category's title and
 * type id.
 */
package com.tellelix.ui.adapter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.ui.cinemas.CinemasMoreActivity;
import com.tellelix.ui.holder.cinemas.CinemasRecommendListViewHolder;

import java.util.List;

/** 
 * @ClassName: CinemasRecommendListViewAdapter 
 * @Description: 院线-推荐listview适配器
 */
public class CinemasRecommendListViewAdapter extends BaseAdapter{
	
	private Activity activity;
	/**
	 * Each element is one category group. Every group must be non-empty, because getView reads its
	 * first item.
	 */
	private List<List<Json>> jsons;
	
	public CinemasRecommendListViewAdapter(Activity activity,List<List<Json>> jsons){
		this.activity = activity;
		this.jsons = jsons;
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
		CinemasRecommendListViewHolder holder;
		if (view == null) {
			holder = new CinemasRecommendListViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.cinemas_recommed_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		}
		else{
			holder = (CinemasRecommendListViewHolder)view.getTag();
		}
		// Final so the click listener can read the group's first item when tapped.
		final List<Json> js = jsons.get(position);
		String type_name = js.get(0).getVctypename();
		
		holder.top_type.setText(type_name);

		// A new grid adapter is built for the row on each call, and its taps carry the origin
		// "CinemasRecommendFragment" to AuthUtils.
		CinemasListViewGridViewAdapter adapter = new CinemasListViewGridViewAdapter(activity, js,"CinemasRecommendFragment");
		if(holder.listView_gridView!=null){
			holder.listView_gridView.setAdapter(adapter);
		}
		
		holder.threepoint_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,CinemasMoreActivity.class);
				intent.putExtra("title", js.get(0).getVctypename());
				intent.putExtra("typeid", js.get(0).getNtypeid());
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
