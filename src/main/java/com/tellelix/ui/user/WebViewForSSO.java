/*
 * Opens a web page inside the app. The back-button top bar shows the "title" extra, and the
 * injected WebView loads the "urlPath" extra with JavaScript on.
 */
package com.tellelix.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;

/**
 * A web page of the app's server (registration, an ad's page): loads "urlPath" under "title".
 */
public class WebViewForSSO extends SwipeBackActivity {

	@ViewInject(R.id.webview_sso)
	WebView webview_sso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.user_webviewforsso_layout,
				R.drawable.backbtn_selector, true, null, getIntent().getStringExtra("title"), -1);
		View view = helper.creatView();
		setContentView(view);
		// Injection runs after setContentView so that webview_sso is found in the helper's view.
		// Using the field earlier would hit null.
		ViewUtils.inject(this, view);
		webview_sso.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
		// to an outside browser.
		webview_sso.setWebViewClient(new WebViewClient());
		webview_sso.loadUrl(getIntent().getStringExtra("urlPath"));
	}
}
