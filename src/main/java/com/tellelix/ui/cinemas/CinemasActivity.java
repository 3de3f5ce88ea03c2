/*
 * Cinemas screen. It passes TYPECINEMAS through create before super.onCreate so that the base
 * fetches cinema categories, then sets up the sliding menu and the top bar. It also registers
 * itself with SysApplication.
 */
package com.tellelix.ui.cinemas;

import android.os.Bundle;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.BaseTabViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 院线
 */
public class CinemasActivity extends BaseTabViewActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.create(Constants.TYPECINEMAS);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);// 显示 slidingMenu
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.tellelix_cinemas, Constants.TYPECINEMAS);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typeJsons)
	{
		ArrayList<TabViewBeans> tabs = new ArrayList<TabViewBeans>();
		tabs.add(new TabViewBeans("推荐", new CinemasRecommendFragment()));
		// A fixed recommend tab always comes first, followed by one list fragment per category,
		// keyed by the category's nid.
		for (Json j : typeJsons)
			tabs.add(new TabViewBeans(j.getVcname(), new CinemasTypeListFragment(j.getNid())));
		return tabs;
	}
}
