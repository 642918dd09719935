/*
 * Lists the patient's archive records from one unpaged request and reloads them on pull-down.
 * postData sends the patient id, and the handler rebuilds the adapter from the returned list on a
 * code 0 reply. The add button and row taps open other screens for a result. onActivityResult then
 * picks a toast from the result code alone, and reloads the list for an add or an edit.
 */
package com.jallara.recovery.android.acts.user.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.user.archives.AddArchivesActivity;
import com.jallara.recovery.android.acts.user.archives.ArchivesDetailActivity;
import com.jallara.recovery.android.adapter.PatientAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.PatientArchivesEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * @Description: 档案管理
 */

@ContentView(R.layout.nursing_user_patient)
public class PatientArchivesActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;

	/**
	 * Rows as last loaded; each reply replaces them wholesale.
	 */
	private List<PatientArchivesEntity> list;

	private PatientAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		this.setBaseTitle("患者档案");
		this.setRight(R.drawable.archives_add_icon);

		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick({ R.id.goBack })
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick({ R.id.submit })
	public void submit(View btn) {
	}

	@OnClick(R.id.rightButton)
	public void addPatient(View btn) {
		// Launched for a result; when the result code comes back as 38, onActivityResult shows the
		// add toast and reloads.
		IntentUtils.jumpActivity_ForResult(PatientArchivesActivity.this,
				AddArchivesActivity.class, 316,false);
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent(PatientArchivesActivity.this, ArchivesDetailActivity.class);
		// Positions run one ahead of list indices, so position 1 is list.get(0); the record id is
		// passed on as a string.
		in.putExtra("recordId", list.get(position - 1).getRecordId()+"");
		startActivityForResult(in, 218);
	}

	private void postData() {

		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		new BaseAsynImpl(PatientArchivesActivity.this, params, handler)
				.postServer("http://www.care-platform.example:8080/care-patient/pcr/queryByPatientId");
		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// A null reply only shows the network toast; msg.what is not looked at and the pull
			// animation is not ended here.
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000);
			} else {
				switch (msg.what) {
				case 0:
					lv.onRefreshComplete();
					// Each load replaces list and creates a new adapter; a null parse leaves the
					// old rows on screen.
					list = MyJsonBiz.strToList(json.data,
							PatientArchivesEntity.class);
					if (list != null) {
						adapter = new PatientAdapter(
								PatientArchivesActivity.this, list);
						lv.setAdapter(adapter);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only resultCode is checked, so each code acts the same whichever screen returned it; 33
		// is the code UpArchivesActivity sets after a successful upload.
		switch (resultCode) {
		case 38:
			CustomCenterToast.show(PatientArchivesActivity.this, "新增档案成功", 3000);
			postData();
			break;
		case 33:
			CustomCenterToast.show(PatientArchivesActivity.this, "上传档案成功", 3000);
			// Toast only; the list is not reloaded for an upload.
			break;
		case 77:
			CustomCenterToast.show(PatientArchivesActivity.this, "修改档案成功", 3000);
			postData();
			break;
		default:
			break;
		}
		
	}
}
