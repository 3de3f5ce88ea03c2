package com.tellelix.ui.view.slidingfinish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 详情页的基类
 */
public class SwipeBackActivity extends Activity
{
	/** A view inside which a swipe must not close the page; stored only (no swipe-back here). */
	protected View forbidView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void setForbidView(View forbidView)
	{
		this.forbidView = forbidView;
	}
}
