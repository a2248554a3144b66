package com.zaldetor.android.birewang.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link followed inside the page loading in this same WebView.
 */
class WebviewUrlClient extends WebViewClient {
	final WebviewActivity activity;
	
	WebviewUrlClient(WebviewActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 重写webview的跳转处理，这个代码让页面内的跳转都在webview中
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true tells the WebView the navigation is handled, so
		// no external browser is opened.
		view.loadUrl(url);
		return true;
	}
}
