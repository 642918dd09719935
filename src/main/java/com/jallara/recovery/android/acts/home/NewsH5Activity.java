/*
 * Opens one news article as a web page whose URL joins a base address from string resources, the
 * news id from the Intent, and the current patient's id and URL-encoded user name from preferences
 * as commenter fields.
 */
package com.jallara.recovery.android.acts.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.WebViewBiz;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@ContentView(R.layout.nursing_home_news_h5info)
public class NewsH5Activity extends BaseActivity {
	
	@InjectView(R.id.webview_main)
	private WebView wv;
	private String newsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("资讯详情");
		if (getIntent() != null) {
			newsId = getIntent().getStringExtra("newsId");
			WebViewBiz.settingWV(wv);
			try {
				// Only the user name is URL-encoded. For example, newsId 12 and patientId 7 give
				// the base followed by 12&commentby=patient_7&commentbyName= and then the encoded
				// name.
				wv.loadUrl(getResources().getString(R.string.case_h5_news)+newsId+"&commentby=patient_"+PreferencesUtils.getString(NewsH5Activity.this, "patientId")+"&commentbyName="+URLEncoder.encode(PreferencesUtils.getString(NewsH5Activity.this, "userName", ""), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick(R.id.title_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(NewsH5Activity.this, 66);
	}
}
