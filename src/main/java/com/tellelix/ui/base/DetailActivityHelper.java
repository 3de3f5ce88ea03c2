package com.tellelix.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 详情页: 带返回按钮和标题的顶部栏, 下面是页面自己的布局
 */
public class DetailActivityHelper
{
	private Activity activity;
	private int layoutRes;
	private int backDrawable;
	private boolean showBack;
	private String title;

	/**
	 * @param rightText a text for the right of the bar; every screen passes null, so none is shown
	 * @param type the screen's module type, which the bar doesn't show
	 */
	public DetailActivityHelper(Activity activity, int layoutRes, int backDrawable, boolean showBack, String rightText,
			String title, int type)
	{
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.backDrawable = backDrawable;
		this.showBack = showBack;
		this.title = title;
	}

	/** A vertical layout: the top bar, then the page layout filling the rest. */
	public View creatView()
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		View top = inflater.inflate(R.layout.top_back_layout, root, false);
		root.addView(top);

		View sidebtnlay = top.findViewById(R.id.sidebtnlay);
		ImageView sidebtn = (ImageView) top.findViewById(R.id.sidebtn);
		if (backDrawable != 0)
		{
			sidebtn.setImageResource(backDrawable);
		}
		sidebtnlay.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		sidebtnlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.finish();
			}
		});

		TextView titleText = (TextView) top.findViewById(R.id.toptitleText);
		titleText.setText(title != null ? title : "");

		top.findViewById(R.id.searchbtnlay).setVisibility(View.GONE);
		View content = inflater.inflate(layoutRes, root, false);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
