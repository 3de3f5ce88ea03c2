/*
 * Shows one news article. The top bar carries the "TITLE" extra, and the "CONTENT" extra is parsed
 * as HTML into the content text view.
 */
package com.tellelix.ui.news;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;

/**
 * One news article: its CONTENT under the TITLE it is opened with.
 */
public class NewsInformationActivity extends SwipeBackActivity {

	@ViewInject(R.id.content)
	TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.news_informetion_layout,
				R.drawable.backbtn_selector, true, null, getIntent().getStringExtra("TITLE"), 21);
		View view = helper.creatView();
		setContentView(view);
		// Injection has to follow setContentView, because content is looked up inside the helper's
		// view. Before this call the field is null.
		ViewUtils.inject(this, view);
		String html = getIntent().getStringExtra("CONTENT");
		// A missing CONTENT becomes an empty string, so Html.fromHtml never gets null and the page
		// just shows no text.
		content.setText(Html.fromHtml(html == null ? "" : html));
	}
}
