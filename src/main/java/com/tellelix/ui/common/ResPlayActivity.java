/*
 * Shows one resource, passed in as a serialized Json extra, in a WebView and offers a pop-up menu
 * of item actions through ItemOpearController. onCreate reads the intent extras, sets up the
 * WebView and loads the resource URL with a query suffix appended. The Handler, which is also
 * handed to the controller, turns result messages into auto-hiding CustomDialog notices. The
 * chrome client swaps the WebView for a page's full-screen custom view and back, and the Back key
 * first walks WebView history before leaving, sometimes by opening MainActivity.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.view.CustomDialog;
import com.tellelix.util.BaseUtils;

import java.lang.reflect.InvocationTargetException;

public class ResPlayActivity extends Activity {

	@ViewInject(R.id.webview_plyer)
	private WebView webview_player;
	@ViewInject(R.id.top_lay)
	LinearLayout top_lay;
	@ViewInject(R.id.play_pop_lay)
	LinearLayout play_pop_lay;
	@ViewInject(R.id.searchbtn)
	ImageView searchbtn;
	@ViewInject(R.id.searchbtnlay)
	LinearLayout searchbtnlay;
	View view;

	/**
	 * Created in onCreate with the handler and the pop-up layout; its menu is opened and closed by
	 * the searchbtnlay click.
	 */
	ItemOpearController ioc;
	/**
	 * Resource record from the "JSON" extra; its URL is loaded once, and the record is passed to
	 * the menu on each toggle.
	 */
	Json json;
	/**
	 * Tracks whether the item menu is open; flipped on every searchbtnlay click so the icon and
	 * the showMenu/dissmissMenu call stay paired.
	 */
	boolean isShow = false;
	boolean isvideo = false;
	/**
	 * True when the resource URL contains "m1905"; such pages get the WebView drawn 62dp higher.
	 */
	boolean isM1905Page = false;

	/**
	 * When true, leaving this screen starts MainActivity before finishing.
	 */
	boolean isfrompush = false;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message that arrives once the activity is finishing is dropped, so no dialog is
			// opened on a closing window.
			if (!ResPlayActivity.this.isFinishing()) {
				CustomDialog.Builder customBuilder;
				CustomDialog dialog;
				String successStr = "";
				switch (msg.what) {
				case Constants.ITEMOPEARSUCCESS:
					// arg2 picks the action and arg1 == 1 means it was switched on; e.g. arg2 = 2
					// with arg1 = 0 shows zan_cancle. Any other arg2 leaves the message empty.
					switch (msg.arg2) {
					case 1:
						if (msg.arg1 == 1) {
							successStr = getResources().getString(R.string.love_success);
						} else {
							successStr = getResources().getString(R.string.love_cancle);
						}
						break;
					case 2:
						if (msg.arg1 == 1) {
							successStr = getResources().getString(R.string.zan_success);
						} else {
							successStr = getResources().getString(R.string.zan_cancle);
						}
						break;
					default:
						break;
					}

					customBuilder = new CustomDialog.Builder(
							ResPlayActivity.this);
					customBuilder.setMessage(successStr).setAutoHidden(1);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case Constants.OTHERPLATFORMSHARECANCLE:
					 customBuilder = new CustomDialog.Builder(
							ResPlayActivity.this);
					customBuilder.setMessage(R.string.share_cancle).setAutoHidden(2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case Constants.OTHERPLATFORMSHAREFAILD:
					 customBuilder = new CustomDialog.Builder(
							ResPlayActivity.this);
					customBuilder.setMessage(R.string.share_faild).setAutoHidden(2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;

				case Constants.OTHERPLATFORMSHARESUCCESS:
					customBuilder = new CustomDialog.Builder(
							ResPlayActivity.this);
					customBuilder.setMessage(R.string.share_success).setAutoHidden(2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case Constants.SERVERBACKMESSAGE:
					// The server's Json is shown as-is through its vcmessage.
					Json j = (Json) msg.obj;
					customBuilder = new CustomDialog.Builder(
							ResPlayActivity.this);
					customBuilder.setMessage(j.getVcmessage()).setAutoHidden(2);
					dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				default:
					break;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		// The caller must supply a Json under "JSON"; it is dereferenced two lines below.
		json = (Json) intent.getSerializableExtra("JSON");
		// Defaults to 0 and is only passed on to the controller.
		int restype = intent.getIntExtra("RESTYPE", 0);
		String resPath = json.getVcresurl();
		BaseUtils.doURLLog("播放地址", resPath);
		this.setContentView(R.layout.play_webview_activity);
		// Must follow setContentView: injection fills the @ViewInject fields from the inflated
		// layout, and every step below uses them.
		ViewUtils.inject(this);
		isM1905Page = isM1905Url(json.getVcresurl());
		if (isM1905Page) {
			// Copies the current size into RelativeLayout params and sets a negative top margin,
			// moving the WebView up by 62dp.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(webview_player.getLayoutParams());
			params.topMargin = (int) BaseUtils.dip2px(this, -62);
			webview_player.setLayoutParams(params);
		}
		isvideo = intent.getBooleanExtra("isvideo", false);
		if (isvideo) {
			// INVISIBLE hides the menu button but keeps its space in the bar.
			searchbtnlay.setVisibility(View.INVISIBLE);
		}
		ioc = new ItemOpearController(this, restype, handler, play_pop_lay);
		ioc.setIsspecial(true);
		try {
			webview_player.setWebChromeClient(mChromeClient);
			webview_player.setWebViewClient(mWebViewClient);
			webview_player.getSettings().setJavaScriptEnabled(true);
			webview_player.getSettings().setDomStorageEnabled(true);
			webview_player.getSettings().setAppCacheEnabled(true);
			webview_player.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webview_player.getSettings().setAllowFileAccess(true);
			webview_player.getSettings().setPluginState(WebSettings.PluginState.ON);
			webview_player.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webview_player.getSettings().setUserAgentString(
					webview_player.getSettings().getUserAgentString());
			webview_player.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			webview_player.getSettings().setBuiltInZoomControls(true);
			webview_player.getSettings().setUseWideViewPort(true);
			// Only http and https URLs are loaded; any other scheme, or none, leaves the WebView
			// empty.
			String scheme = Uri.parse(resPath).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				if (resPath.contains("?")) {
					resPath = resPath + "&" + BaseUtils.getUrlSuffix(this);
				} else {
					resPath = resPath + "?" + BaseUtils.getUrlSuffix(this);
				}
				webview_player.loadUrl(resPath);
			}
		} catch (Exception e) {
			// A failure while setting up or loading is only logged; the activity stays open.
			e.printStackTrace();
		}
		isfrompush = this.getIntent().getBooleanExtra("isfrompush", false);
	}

	/**
	 * Case-sensitive substring test anywhere in the URL.
	 */
	private boolean isM1905Url(String vcresurl) {
		if (vcresurl.contains("m1905")) {
			return true;
		}
		return false;
	}

	/**
	 * Every override just calls super; having a WebViewClient set at all keeps link navigation
	 * inside this WebView.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		private WebChromeClient.CustomViewCallback myCallback = null;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	};
	/**
	 * The page's full-screen view currently shown in place of the WebView, or null; shared by
	 * onShowCustomView, onHideCustomView and, through onKeyDown, the Back key.
	 */
	private View myView;
	private WebChromeClient mChromeClient = new WebChromeClient() {
		private CustomViewCallback myCallback = null;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// The player needs no location: a page that asks for it is refused.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the page's estimate; e.g. an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice what is needed; e.g. 2 MB needed yields 4 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// A request arriving while a callback is held tells that callback its view is hidden
			// and clears it, without showing the new view.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			// The page's view takes the WebView's place in the same parent; onHideCustomView
			// reverses this through myView's parent.
			ViewGroup parent = (ViewGroup) webview_player.getParent();
			parent.removeView(webview_player);
			parent.addView(view);
			myView = view;
			myCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			// Does nothing unless a custom view is shown, which is why onKeyDown can call it after
			// every goBack.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webview_player);
				myView = null;
			}
		}
	};

	@OnClick({ R.id.sidebtnlay, R.id.searchbtnlay })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.sidebtnlay:
			// Opened from a push, the screen starts MainActivity before finishing; otherwise it
			// only finishes.
			if (!isfrompush) {
				finish();
			} else {
				Intent intent = new Intent(ResPlayActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.searchbtnlay:
			// The icon shows three_point_h_n while the menu is closed and three_point_h_h while it
			// is open.
			if (isShow) {
				searchbtn.setImageResource(R.drawable.three_point_h_n);
				ioc.dissmissMenu(json);
			} else {
				searchbtn.setImageResource(R.drawable.three_point_h_h);
				ioc.showMenu(json);
			}
			isShow = !isShow;
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With WebView history, Back goes back a page and restores any custom view. Without
		// history, "openFlag" 0 (also the default when absent) finishes, after starting
		// MainActivity if opened from a push; any other value always starts MainActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview_player.canGoBack()) {
				webview_player.goBack();
				mChromeClient.onHideCustomView();
			} else {
				Bundle bundle = getIntent().getExtras();
				int flag = bundle.getInt("openFlag");
				if (flag == 0) {
					if (isfrompush) {
						Intent intent = new Intent(ResPlayActivity.this, MainActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					Intent intent = new Intent(ResPlayActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
			// Back is always consumed here, so the default handling never finishes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Calls the WebView's onResume by reflection; a missing or failing method is only
			// logged.
			webview_player.getClass().getMethod("onResume")
					.invoke(webview_player, (Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Restarts JavaScript timers, which WebView applies to every WebView in the process.
		webview_player.resumeTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pauses the WebView by reflection; any failure is only logged.
			webview_player.getClass().getMethod("onPause")
					.invoke(webview_player, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading is stopped before destroy, and the WebView must not be used after this.
		webview_player.stopLoading();
		webview_player.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait shows the top bar, landscape hides it; any other orientation value leaves it
		// unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			top_lay.setVisibility(LinearLayout.VISIBLE);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			top_lay.setVisibility(LinearLayout.GONE);
		}
	}

}
