/*
 * Lists the nurse accounts of one clinic and opens a nurse's page on tap. `onCreate` reads the
 * clinic id and category name, shows the name as the title and POSTs the clinic id. The `handler`
 * parses the reply into `nurseList` and binds it to the list. A row tap then reads `nurseList` at
 * the same position.
 */
package com.jallara.recovery.android.acts.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.nurse.NurseActivity;
import com.jallara.recovery.android.adapter.MyNurseAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_home_nurse)
public class CategoryNurseActivity extends BaseActivity {

	private String categoryName;
	/**
	 * Sent as the only request parameter; it may be null if the caller omitted it.
	 */
	private String nurseClinicId;
	@InjectView(value = R.id.nurse_list)
	private ListView lv;
	private MyNurseAdapter nAdapter;
	private List<MyNurseEntity> nurseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		// Title and request both depend on the intent extras, so nothing loads without an intent.
		if (getIntent() != null) {
			nurseClinicId = getIntent().getStringExtra("nurseClinicId");
			categoryName = getIntent().getStringExtra("categoryName");
			setBaseTitle(categoryName);
			postData();
		}
	}

	@OnClick(value = R.id.imgBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(CategoryNurseActivity.this,
				24);
	}

	/**
	 * This is a plain `ListView` with no header row, so `position` indexes `nurseList` directly,
	 * unlike the pull-to-refresh screens.
	 */
	@OnItemClick(value = { R.id.nurse_list })
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent(this, NurseActivity.class);
		// The nurse id is sent as a string, and `isFromHos` is always set to true from this
		// screen.
		in.putExtra("nurseId", nurseList.get(position).getId() + "");
		in.putExtra("isFromHos", true);
		startActivityForResult(in, 38);
	}

	/**
	 * Asynchronous POST; the loading dialog opened here is dismissed in `handler`.
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("nurseClinicId", nurseClinicId);
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://www.server.example:8080/care-patient/search/queryNurseAccount");
		loading.show();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			// A null payload means the request failed, so a network-error toast is shown for 3000
			// ms.
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {
				case 0:
					// If the reply parses to null, the existing adapter and the previous
					// `nurseList` are kept.
					nurseList = MyJsonBiz
							.strToList(serverJson.data, MyNurseEntity.class);
					if (nurseList != null) {
						// Passes the activity's shared `imageLoader` through, presumably for the
						// nurses' pictures.
						nAdapter = new MyNurseAdapter(getApplicationContext(),
								nurseList, imageLoader);
						lv.setAdapter(nAdapter);
					}
					break;
				}
			}
		}
	};

}
