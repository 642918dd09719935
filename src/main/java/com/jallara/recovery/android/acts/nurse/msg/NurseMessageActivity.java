/*
 * Lets the user write a message to a nurse and post it together with the nurse id from the intent.
 * An empty message is refused before any request is made. A reply with code 0 leaves the page
 * through IntentUtils with 211.
 */
package com.jallara.recovery.android.acts.nurse.msg;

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
 * 护士留言页面
 */

@ContentView(R.layout.nursing_nurse_addmsg)
public class NurseMessageActivity extends BaseActivity {

	private String nurseId;
	private String content;
	@InjectView(R.id.add_act_Test)
	private EditText contentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.nurse_message_title);
		nurseId = this.getIntent().getStringExtra("nurseId");
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(NurseMessageActivity.this, 24);
	}

	@OnClick(R.id.add_act_subBtn)
	public void toSubmit(View btn) {
		// Trimming makes a message of only spaces count as empty.
		content = contentEt.getText().toString().trim();
		if (content.equals("")) {
			CustomToast.show(NurseMessageActivity.this, "留言不能为空", 2000);
		} else {
			postData();
		}
	}

	private void postData() {
		// patientId comes from the "patientId" intent extra when one is present and otherwise from
		// getPatientId(); content is the trimmed text checked in toSubmit.
		RequestParams params = new RequestParams();
		params.put("nurseId", nurseId);
		// 旧版护士详情传入其登录账号的编号
		params.put("patientId", getIntent().hasExtra("patientId")
				? getIntent().getStringExtra("patientId") : getPatientId());
		params.put("messageContent", content);
		BaseAsynImpl base = new BaseAsynImpl(NurseMessageActivity.this, params,
				handler);
		base.postServer("http://www.service.example:8080/care-patient/advisoryMessage/add");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// 先判断json，再做业务处理
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000);
				return;
			}
			// Only code 0 counts as success; any other code just closes the loading dialog and
			// stays on the page.
			switch (msg.what) {
			case 0: {
				IntentUtils.jumpActivity_Result(NurseMessageActivity.this, 211);
			}
				break;
			}
		};
	};
}
