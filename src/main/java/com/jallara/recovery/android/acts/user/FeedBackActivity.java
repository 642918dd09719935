/*
 * Collects free-text feedback and posts it to the server for the current patient. submit trims the
 * edit box into content; blank text only shows a toast, and otherwise postData sends the request
 * through BaseAsynImpl and shows the loading dialog. The handler always hides the dialog and
 * reports a null result as a network problem. A non-null result with what 0 calls
 * IntentUtils.jumpActivity_Result with 344.
 */
package com.jallara.recovery.android.acts.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

/**
 * @Package com.jallara.recovery.android.acts.user
 * @Description: 意见反馈
 * 
 */
@ContentView(R.layout.nursing_user_feedback)
public class FeedBackActivity extends BaseActivity {
	/**
	 * Filled in by IOCView.injectView in onCreate; submit reads it, so injection must happen
	 * before any click.
	 */
	@InjectView(R.id.feedbackEdit)
	private EditText contentEt;

	
	/**
	 * Trimmed text that submit stores and postData sends, so submit has to set it before postData
	 * runs.
	 */
	private String content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_comm);
	}

	@OnClick(R.id.baseBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	@OnClick(R.id.userCommRight)
	public void submit(View btn){
		content=contentEt.getText().toString().trim();
		// Whitespace-only input such as "   " trims to length 0, so it shows the toast and sends
		// no request.
		if(content.length()==0){
			CustomToast.show(this,"意见反馈内容为空",2000L);
		}else{
			postData();
		}
		
	}

	private void postData() {
		RequestParams params=new RequestParams();
		params.put("userid", getPatientId());
		params.put("content", content);
		// The attachment field is always sent empty because this screen has no picture input.
		params.put("attachpics", "");
		new BaseAsynImpl(this, params, handler).postServer("http://www.care-service.example:8080/care-patient/feedback/add");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			loading.dismiss();
			// A null result is shown as a network error and returns before the switch, so the
			// screen does not navigate.
			if (result == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
				return ;
			}
			switch (msg.what) {
			// Only what 0 with a non-null result leaves the screen; other codes just hide the
			// loading dialog.
			case 0:
				IntentUtils.jumpActivity_Result(FeedBackActivity.this, 344);
				break;

			default:
				break;
			}
		};
	};

}
