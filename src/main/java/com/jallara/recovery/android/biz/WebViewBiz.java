/*
 * Applies one fixed set of settings to a given WebView.
 */
package com.jallara.recovery.android.biz;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewBiz {

	/**
	 * H5页面的WebView设置：支持JavaScript和DOM存储，页面适应屏幕，链接在本WebView内打开
	 * 
	 * @param wv
	 */
	public static void settingWV(WebView wv) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// With the next line, pages open zoomed out to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wv.setWebViewClient(new WebViewClient());
	}
}
