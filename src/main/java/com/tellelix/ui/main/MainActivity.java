/*
 * Sets up the home screen in onCreate: the side-button top bar, a list of the names from the
 * HomeJson items in "datas", and the column bar. It then requests the home ads and starts
 * AuthService. The ad reply arrives on advHandler, which appends the ads to advList and calls
 * showAdv. showAdv draws one indicator dot per ad, puts a Gallery adapter over that same advList,
 * and hands both to AdvPageListener.
 */
package com.tellelix.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.AuthService;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.listener.AdvPageListener;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.base.BaseFragmentActivity;
import com.tellelix.ui.cinemas.CinemasActivity;
import com.tellelix.ui.common.ScrollColumnViewBuilder;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen that the splash opens: the home list it is given ("datas"), the column bar and
 * the home ad carousel. It starts AuthService, which keeps the sign-in checked.
 */
public class MainActivity extends BaseFragmentActivity
{
	ListView main_listView;
	Gallery rollGallery;
	LinearLayout points;
	/**
	 * Filled by advHandler and read by the Gallery adapter and by AdvPageListener, so all three
	 * work on the same list.
	 */
	List<Json> advList = new ArrayList<Json>();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_layout);
		sidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		sidebtn = (ImageView) findViewById(R.id.sidebtn);
		toptitleText = (TextView) findViewById(R.id.toptitleText);
		searchbtnlay = (LinearLayout) findViewById(R.id.searchbtnlay);
		searchbtn = (ImageView) findViewById(R.id.searchbtn);
		sidebtnlay.setOnClickListener(topBarClick);
		setTop(R.drawable.sidebtn_selector, false, null, R.string.app_name, Constants.TYPEHOME);
		main_listView = (ListView) findViewById(R.id.main_listView);
		rollGallery = (Gallery) findViewById(R.id.rollGallery);
		points = (LinearLayout) findViewById(R.id.points);
		// RGB_565 takes 2 bytes per pixel instead of 4, which halves the memory of each cached
		// banner. The default_home_adv drawable covers loading, an empty URL and a failure alike.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_home_adv)
				.showImageForEmptyUri(R.drawable.default_home_adv).showImageOnFail(R.drawable.default_home_adv)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The cast is unchecked. A missing "datas" extra gives null, which showHomeList turns into
		// an empty list.
		showHomeList((List<HomeJson>) getIntent().getSerializableExtra("datas"));
		new ScrollColumnViewBuilder(this, columnClick, (RelativeLayout) findViewById(R.id.horizontalscrollview_parent))
				.builder();
		readAdv();
		startService(new Intent(this, AuthService.class));
	}

	private void showHomeList(List<HomeJson> datas)
	{
		List<String> names = new ArrayList<String>();
		// A null list gives an adapter with no rows instead of failing.
		if (datas != null)
		{
			for (HomeJson h : datas)
				names.add(h.getVcname());
		}
		main_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * The column bar's click: its tag is the column's name.
	 */
	private View.OnClickListener columnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Comparing against the constant first keeps a view with no tag from throwing. Any
			// other column does nothing here.
			if ("院线".equals(v.getTag()))
				startActivity(new Intent(MainActivity.this, CinemasActivity.class));
		}
	};

	private void readAdv()
	{
		Param param = new Param();
		param.setCollectway("2");
		String url = URLUtils.getUrlPathByUrlNum(201, param) + "?" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("首页广告", url);
		new JsonToDataUtils(this).getJsonList(url, advHandler);
	}

	private Handler advHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only a success reply with a non-null list is shown. Any other message is ignored and
			// the carousel stays empty.
			if (msg.what == Constants.GETDATASUCCESS && msg.obj != null)
			{
				advList.addAll((List<Json>) msg.obj);
				showAdv();
			}
		}
	};

	private void showAdv()
	{
		// One indicator per ad, its view id the ad's index, as AdvPageListener looks them up.
		points.removeAllViews();
		for (int i = 0; i < advList.size(); i++)
		{
			ImageView point = new ImageView(this);
			point.setId(i);
			// The first dot starts focused, matching the Gallery's initial selection at position
			// 0.
			point.setImageResource(i == 0 ? R.drawable.advinfo_focused : R.drawable.advinfo_normal);
			points.addView(point);
		}
		rollGallery.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return advList.size();
			}

			@Override
			public Object getItem(int position)
			{
				return advList.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent)
			{
				// A recycled view is the ImageView this adapter made earlier. Its layout params
				// and scale type are set again either way.
				ImageView img = view != null ? (ImageView) view : new ImageView(MainActivity.this);
				img.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				// The loader shows the default banner until the image arrives, and also when
				// loading fails.
				ImageLoader.getInstance().displayImage(BaseUtils.getImgUrl(advList.get(position).getVcimgurl(), "adv"), img,
						options);
				return img;
			}
		});
		// One listener handles both selection and clicks. It gets the same advList, the points
		// container, and the normal and focused dot drawables.
		AdvPageListener listener = new AdvPageListener(this, advList, points, R.drawable.advinfo_normal,
				R.drawable.advinfo_focused, Constants.TYPEHOME);
		rollGallery.setOnItemSelectedListener(listener);
		rollGallery.setOnItemClickListener(listener);
	}
}
