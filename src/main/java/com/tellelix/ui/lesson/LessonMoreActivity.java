/*
 * Builds a lesson list page for one lesson type. It reads the title and type id from the extras,
 * wraps lesson_more_layout in the shared back-button top bar, and places a LessonTypeListFragment
 * for that type into content_fragment.
 */
package com.tellelix.ui.lesson;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.DetailActivityHelper;

/**
 * The lessons of one type ("title", "typeid"), in a LessonTypeListFragment.
 */
public class LessonMoreActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, the title is empty and the type id is 0.
		String title = bundle != null ? bundle.getString("title") : "";
		int typeid = bundle != null ? bundle.getInt("typeid") : 0;
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.lesson_more_layout,
				R.drawable.backbtn_selector, true, null, title, 23);
		View view = helper.creatView();
		setContentView(view);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the earlier fragment, and adding another would stack a second list.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_fragment, new LessonTypeListFragment(typeid)).commit();
		}
	}
}
