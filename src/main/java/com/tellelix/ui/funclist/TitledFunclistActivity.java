package com.tellelix.ui.funclist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.ui.base.DetailActivityHelper;

/**
 * A list screen that the app opens with a title: it shows its top bar with that title, taken
 * from whichever title extra its caller gives ("title", "TITLE", "BOOKNAME" or the "songlist"
 * item's name).
 */
public class TitledFunclistActivity extends BaseFunclistActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.backlayout_base, R.drawable.backbtn_selector,
				true, null, readTitle(getIntent()), -1);
		View view = helper.creatView();
		setContentView(view);
	}

	private String readTitle(Intent intent)
	{
		for (String key : new String[] { "title", "TITLE", "BOOKNAME" })
		{
			if (intent.getStringExtra(key) != null)
				return intent.getStringExtra(key);
		}
		Json songlist = (Json) intent.getSerializableExtra("songlist");
		return songlist != null ? songlist.getVcname() : "";
	}
}
