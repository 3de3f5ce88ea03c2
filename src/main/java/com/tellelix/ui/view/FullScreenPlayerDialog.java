/*
 * Hosts a WebView player inside a dialog and keeps an integer play state that callers set and
 * read. loadUrl creates the WebView on first use, and initWebView can be called again to swap in a
 * new one.
 */
package com.tellelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellelix.R;

/**
 * 全屏播放对话框: 在一个 WebView 中播放, 并记录当前的播放状态
 */
public class FullScreenPlayerDialog extends Dialog
{
	public static final int PLAY_STATU_NOPLAY = 0;
	public static final int PLAY_STATU_VIDEOPLAY = 1;
	public static final int PLAY_STATU_MUSICPLAY = 2;
	public static final int PLAY_STATU_RADIOPLAY = 3;

	/**
	 * Meant to hold one of the four PLAY_STATU values, but the setter accepts any int and nothing
	 * here changes the value on its own.
	 */
	private int now_play_statu = PLAY_STATU_NOPLAY;
	private WebView webView;

	public FullScreenPlayerDialog(Context context, int style)
	{
		super(context, style);
	}

	public int getNow_play_statu()
	{
		return now_play_statu;
	}

	public void setNow_play_statu(int now_play_statu)
	{
		this.now_play_statu = now_play_statu;
	}

	/** Replaces the content with a fresh WebView (JavaScript on); the old one is destroyed. */
	public void initWebView()
	{
		WebView old = webView;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fullscreenplayer_dialog_layout, null);
		webView = (WebView) view.findViewById(R.id.player_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The new view is installed before the old WebView is stopped and destroyed, so the dialog
		// never shows a destroyed view.
		setContentView(view);
		if (old != null)
		{
			try
			{
				old.stopLoading();
				old.destroy();
			} catch (Exception e)
			{
				Log.w("FullScreenPlayerDialog", "old web view not destroyed", e);
			}
		}
	}

	public void loadUrl(String url)
	{
		if (webView == null)
		{
			initWebView();
		}
		webView.loadUrl(url);
	}
}
