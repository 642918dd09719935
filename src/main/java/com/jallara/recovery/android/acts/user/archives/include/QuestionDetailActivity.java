/*
 * Shows one questionnaire in a WebView whose address is built from the url, qriId, opFlag and
 * questionId extras sent by the list screen. onCreate reads the extras, configures the view
 * through WebViewBiz and loads the page; the back button leaves with result code 66.
 */
package com.jallara.recovery.android.acts.user.archives.include;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.MyLog;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.WebViewBiz;

/**
 * 
 * @ClassName QuestionDetailActivity
 * @Description 问卷详情
 */
@ContentView(R.layout.nursing_home_news_h5info)
public class QuestionDetailActivity extends BaseActivity {
	
	@InjectView(R.id.webview_main)
	private WebView wv;
	
	private String opFlag;
	private String url;
	private String qriId;
	private String questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("问卷详情");
		if(getIntent()!=null){
			url =getIntent().getStringExtra("url");
			qriId = getIntent().getStringExtra("qriId");
			questionId = getIntent().getStringExtra("questionId");
			opFlag = getIntent().getStringExtra("opFlag");
			MyLog.e(url+ "?qriId=" + qriId + "&opFlag=" + opFlag + "&questionId=" + questionId);
			// The settings are applied before loadUrl, so they are in place for the first page
			// load.
			WebViewBiz.settingWV(wv);
			// For example, url "u", qriId "7", opFlag "1" and questionId "3" give
			// "u?qriId=7&opFlag=1&questionId=3"; the values are appended unencoded, and a missing
			// extra shows up as the text "null".
			wv.loadUrl(url + "?qriId=" + qriId + "&opFlag=" + opFlag + "&questionId=" + questionId);
		}
	}

	//返回
	@OnClick(R.id.title_back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 66);
	}

}
