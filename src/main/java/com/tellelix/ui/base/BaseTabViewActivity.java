/*
 * A base activity that fetches the categories of one module and shows them as a row of column
 * titles that scrolls sideways, above a ViewPager of fragments. A subclass must call create with
 * its module type before super.onCreate, because onCreate reads that type to pick both the
 * category URL and the guide overlay. readAllType requests the list with the handler as callback.
 * The handler passes the list to init, which asks the subclass's initViewList for tabs and builds
 * the title strip and the pager from that one list, so index i matches in both. Tapping a title
 * changes the page, and a page change calls selectTab to highlight and centre its title.
 */
package com.tellelix.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.TabViewBeans;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.common.FragmentPageAdapter;
import com.tellelix.ui.view.GuideMaskDialogView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个子view切换
 */
public abstract class BaseTabViewActivity extends BaseFragmentActivity
{
	HorizontalScrollView mHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	private ViewPager pager;// 内容
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index of the selected tab. initTabColumn marks the child with this index as selected when it
	 * builds the strip, so before any page change the first title is highlighted.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	/**
	 * Fixed width of each title, one fifth of the screen, so five titles fit across. For example,
	 * a width of 1080 gives 216 per title, and a sixth title makes the strip scroll.
	 */
	private int mItemWidth = 0;
	List<Json> allTypes;
	private JsonToDataUtils jsonToDataUtils;
	SharedPreferences spfs;
	private ProgressBar progressbar;
	private TextView loadTextView;
	private LinearLayout layout_loadtabview;
	/**
	 * Module type, read in onCreate by readAllType and showGuide, so it has to be set through
	 * create first.
	 */
	int type = 0;

	/**
	 * Turns the fetched categories into tabs. The list order sets both the title order and the
	 * page order. Returning null or an empty list leaves the "无任何栏目" message showing.
	 */
	public abstract ArrayList<TabViewBeans> initViewList(List<Json> typeJsons);

	/**
	 * Stores the module type. It only takes effect if it is called before super.onCreate.
	 */
	public void create(int moduleType)
	{
		type = moduleType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_tabviewpage_fragment);
		mScreenWidth = BaseUtils.getScreen(BaseTabViewActivity.this).getWidth();
		mItemWidth = mScreenWidth / 5;
		spfs = SPUtils.getInstance(BaseTabViewActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
		initView();
		// Starts the category request. showGuide runs straight after it and does not wait for the
		// data to arrive.
		readAllType(type);
		showGuide();
	}

	private void initView()
	{
		layout_loadtabview = (LinearLayout) findViewById(R.id.layout_loadtabview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		loadTextView = (TextView) findViewById(R.id.loadTextView);
		sidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		sidebtn = (ImageView) findViewById(R.id.sidebtn);
		toptitleText = (TextView) findViewById(R.id.toptitleText);
		searchbtnlay = (LinearLayout) findViewById(R.id.searchbtnlay);
		searchbtn = (ImageView) findViewById(R.id.searchbtn);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		pager = (ViewPager) findViewById(R.id.pager);
		sidebtnlay.setOnClickListener(topBarClick);
		searchbtnlay.setOnClickListener(topBarClick);
		findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);// 显示顶部的更新进度条
	}

	/**
	 * A what of 0 shows the empty state. GETDATASUCCESS keeps msg.obj in allTypes and builds the
	 * tabs. Any other code is ignored, so the spinner and loading text stay on screen.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
				case 0:
					init(null);
					break;
				case Constants.GETDATASUCCESS:
					allTypes = (List<Json>) msg.obj;
					init(allTypes);
					break;
				default:
					break;
			}
		}
	};

	private void init(List<Json> typelist)
	{
		if (typelist != null && typelist.size() > 0)
		{
			ArrayList<TabViewBeans> tabs = initViewList(typelist);
			if (tabs != null && tabs.size() > 0)
			{
				initTabColumn(tabs);
				initFragment(tabs);
				// The whole loading layout is hidden only once tabs exist. In both failure
				// branches only the spinner is hidden and the message is replaced.
				layout_loadtabview.setVisibility(View.GONE);
			} else
			{
				progressbar.setVisibility(View.GONE);
				loadTextView.setText("无任何栏目");
			}
		} else
		{
			progressbar.setVisibility(View.GONE);
			loadTextView.setText("无任何栏目");
		}
	}

	private void initTabColumn(ArrayList<TabViewBeans> tabs)
	{
		mRadioGroup_content.removeAllViews();
		int count = tabs.size();
		for (int i = 0; i < count; i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.FILL_PARENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id equals the tab index, but the click handler finds the position by
			// walking the children, not by reading the id.
			columnTextView.setId(i);
			columnTextView.setText(tabs.get(i).getViewTitle());
			columnTextView.setBackgroundResource(R.drawable.column_layout_selector);
			columnTextView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
			if (columnSelectIndex == i)
			{
				columnTextView.setSelected(true);
			}
			// Deselects every other title and selects the tapped one, then uses its child index as
			// the page number. Child order must therefore match fragment order. When the page
			// actually changes, onPageSelected runs selectTab, which also scrolls the strip.
			columnTextView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
					{
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else
						{
							localView.setSelected(true);
							pager.setCurrentItem(i);
						}
					}
				}
			});
			// Inserting at index i keeps each child's index equal to its tab index.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	private void initFragment(ArrayList<TabViewBeans> tabs)
	{
		// Cleared so that a rebuild replaces the pages instead of appending to the old ones.
		fragments.clear();
		int count = tabs.size();
		for (int i = 0; i < count; i++)
		{
			fragments.add(tabs.get(i).getFragView());
		}
		pager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(pageListener);
	}

	/**
	 * Only onPageSelected acts. It keeps the title strip in step with pages that are reached by
	 * swiping.
	 */
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			pager.setCurrentItem(position);
			selectTab(position);
		}

	};

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion)
	{
		columnSelectIndex = tab_postion;
		// Scrolls the strip so the centre of the selected title lines up with the centre of the
		// screen. For example, with left 648, width 216 and screen 1080, the target is 648 + 108 -
		// 540 = 216.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
		{
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int newScrollX = left + width / 2 - mScreenWidth / 2;
			mHorizontalScrollView.smoothScrollTo(newScrollX, 0);
		}
		// Selects only the title at tab_postion and clears the selection on every other title.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++)
		{
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion)
			{
				ischeck = true;
			} else
			{
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * Builds a full-screen guide dialog and shows it only when initGuide returns true. Every case
	 * passes the same image and numbers and differs only in the key string. Types without a case
	 * here, such as TYPENEWS, show no guide.
	 */
	private void showGuide()
	{
		GuideMaskDialogView gmdv = new GuideMaskDialogView(this, R.style.Fullscreen_Dialog, 1);
		switch (type)
		{
			case Constants.TYPEMUSIC:
				if (gmdv.initGuide("MusicActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 }, new int[] { 146 },
						new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
					gmdv.show();
				break;
			case Constants.TYPEMOVIE:
				if (gmdv.initGuide("MovieActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 }, new int[] { 146 },
						new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
					gmdv.show();
				break;
			case Constants.TYPETVPLAY:
				if (gmdv.initGuide("TVPlayActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 },
						new int[] { 146 }, new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
					gmdv.show();
				break;
			case Constants.TYPEVIDEO:
				if (gmdv.initGuide("VideoActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 }, new int[] { 146 },
						new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPELISTENBOOK:
				if (gmdv.initGuide("AudiobooksActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 },
						new int[] { 146 }, new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPEANIME:
				if (gmdv.initGuide("AnimeActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 }, new int[] { 146 },
						new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPEMMOVIE:
				if (gmdv.initGuide("MMovieActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 }, new int[] { 146 },
						new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPERADIO:
				if (gmdv.initGuide("RadioActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 },
						new int[] { 146 }, new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPELESSON:
				if (gmdv.initGuide("LessonActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 },
						new int[] { 146 }, new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			case Constants.TYPECINEMAS:
				if (gmdv.initGuide("CinemasActivity", new int[] { R.drawable.guide_columnhome }, new int[] { 411 },
						new int[] { 146 }, new int[] { 9 }, new int[] { 0 }, new int[] { 37 }))
				{
					gmdv.show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Maps the module type to a URL number through URLUtils. A type that is not listed leaves url
	 * as initialised, and that url is still logged and requested. The reply reaches the handler
	 * above.
	 */
	private void readAllType(int moduleType)
	{
		jsonToDataUtils = new JsonToDataUtils(this);
		String url = "";
		Param param = new Param();
		switch (moduleType)
		{
			case Constants.TYPEMUSIC:
				url = URLUtils.getUrlPathByUrlNum(602, param);// 音乐所有分类
				break;
			case Constants.TYPEMOVIE:
				url = URLUtils.getUrlPathByUrlNum(501, param);// 电影所有分类
				break;
			case Constants.TYPETVPLAY:
				url = URLUtils.getUrlPathByUrlNum(2101, param);// 电视剧所有分类
				break;
			case Constants.TYPEVIDEO:
				url = URLUtils.getUrlPathByUrlNum(301, param);// 视频所有分类
				break;
			case Constants.TYPELISTENBOOK:
				url = URLUtils.getUrlPathByUrlNum(703, param);// 有声小说所有分类
				break;
			case Constants.TYPEANIME:
				url = URLUtils.getUrlPathByUrlNum(401, param);// 卡通所有分类
				break;
			case Constants.TYPEMMOVIE:
				url = URLUtils.getUrlPathByUrlNum(1101, param);// 小影片所有分类
				break;
			case Constants.TYPERADIO:
				url = URLUtils.getUrlPathByUrlNum(803, param);// 电台所有分类
				break;
			case Constants.TYPENEWS:
				url = URLUtils.getUrlPathByUrlNum(4101, param);
				break;
			case Constants.TYPELESSON:
				url = URLUtils.getUrlPathByUrlNum(3101, param);
				break;
			case Constants.TYPECINEMAS:
				url = URLUtils.getUrlPathByUrlNum(2501, param);// 院线所有分类
				break;
			default:
				break;
		}
		BaseUtils.doURLLog("模块:" + moduleType + "所有分类", url);
		jsonToDataUtils.getJsonList(url, handler);
	}
}
