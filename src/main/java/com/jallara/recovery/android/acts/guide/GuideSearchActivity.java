/*
 * Takes a course code, either typed or passed in as the isScanJump extra, fetches the matching
 * course list with a GET request and hands it to SubjectChooseActivity. The reply arrives on the
 * handler, and a non-null list is wrapped in a SearchEntity and sent as an intent extra. A result
 * code of 28 from that screen closes this one as well.
 */
package com.jallara.recovery.android.acts.guide;

import android.content.Intent;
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
import com.jallara.recovery.android.entity.SearchEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_guide_search)
public class GuideSearchActivity extends BaseActivity {
	@InjectView(R.id.serialNoEdit)
	private EditText noEt;
	
	
	private String no, isScanJump;
	private List<SearchEntity> list;
	/**
	 * Reused as the carrier for the list passed to SubjectChooseActivity; only its list is set
	 * before each launch.
	 */
	private SearchEntity se = new SearchEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.guide_search_title);
		
		// When the extra is present, its text is placed in the code field so the user only has to
		// press search.
		isScanJump = getIntent().getStringExtra("isScanJump");
		if (isScanJump != null) {
			noEt.setText(isScanJump);
		}
	}
	
	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(GuideSearchActivity.this, 24);
	}
	
	@OnClick(R.id.search)
	public void searchBtn(View btn) {
		no = noEt.getText().toString().trim();
		// The text is trimmed first, so a code made only of spaces counts as empty and no request
		// is sent.
		if (no.equals("")) {
			CustomCenterToast.show(this, "清先输入课程代码", 2000);
		} else {
			getData();
		}
	}
	
	private void getData() {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		// The trimmed code is appended directly to the request path.
		ba.getServer("http://www.nursing-service.example:8080/care-patient/guidance/class/list/get/" + no);
		loading.show();
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch(msg.what) {
				case 0:
					list = MyJsonBiz.strToList(json.data, SearchEntity.class);
					toCheckJump();
					break;
				default:
						break;
				}
			}
		};
	};
	
	private void toCheckJump() {
		// A null parse result leaves the user on this screen without any message, while an empty
		// list is still passed on.
		if (list != null) {
			se.setList(list);;
			Intent in = new Intent(this, SubjectChooseActivity.class);
			in.putExtra("list", se);
			startActivityForResult(in, 26);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 28 from the choose screen is passed up with setResult before finishing, so the
		// caller of this screen also receives 28.
		if (resultCode == 28) {
			setResult(28);
			finish();
		}
	}
}
