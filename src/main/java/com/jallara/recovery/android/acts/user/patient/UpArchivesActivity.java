/*
 * Lets the patient pick one nurse from a list loaded for that patient, then sends the archive
 * record named by the recordId extra to that nurse. postAllNurse loads the nurses on start and on
 * pull-down. A row tap stores the chosen nurseId and flags that row alone as selected. The
 * right-hand button posts recordId and nurseId tagged UP, and a successful UP reply returns result
 * code 33, which PatientArchivesActivity turns into its upload-success toast.
 */
package com.jallara.recovery.android.acts.user.patient;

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
import com.jallara.recovery.android.adapter.UpArchivesAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * @Description: 上传档案
 */

@ContentView(R.layout.nursing_user_patient)
public class UpArchivesActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;

	private List<MyNurseEntity> list;

	private UpArchivesAdapter adapter;

	/**
	 * recordId comes from the launching intent; nurseId stays null until a row is tapped.
	 */
	private String recordId, nurseId;

	/**
	 * msg.what tag for the upload reply, keeping it apart from the nurse-list reply in the shared
	 * handler.
	 */
	private static final int UP = 222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		this.setBaseTitle(R.string.upArchives);
		this.setRight("上传");

		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);

		recordId = getIntent().getStringExtra("recordId");

		postAllNurse();
	}

	@OnClick({ R.id.goBack })
	public void goBack(View btn) {
		// Leaves with result code 24, the same call PatientArchivesActivity's back button makes.
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.rightText)
	public void submit(View btn) {
		// Both ids must be set; recordId is null if the launching intent had no recordId extra.
		if (recordId == null || nurseId == null) {
			CustomCenterToast.show(UpArchivesActivity.this, "请先选择护理师", 3000);
		} else {
			postData();
		}
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing every flag first keeps at most one nurse selected.
		for (MyNurseEntity myNurse : list) {
			myNurse.setSelect(false);
		}
		// Position 1 is list.get(0); the id is kept as a string for the request.
		nurseId = list.get(position - 1).getId() + "";
		list.get(position - 1).setSelect(true);
		adapter.notifyDataSetChanged();
	}

	private void postAllNurse() {

		RequestParams params = new RequestParams();

		params.put("patientId",getPatientId());

		new BaseAsynImpl(UpArchivesActivity.this, params, handler)
				.postServer("http://www.care-platform.example:8080/care-patient/search/queryNurseByFans");
		loading.show();
	}

	private void postData() {

		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("nurseId", nurseId);
		new BaseAsynImpl(UpArchivesActivity.this, params, handler).postServer(
				"http://www.care-platform.example:8080/care-patient/pcrn/add", UP);
		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// Every reply, an upload reply included, ends any pull animation.
			lv.onRefreshComplete();
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000);
			} else {
				switch (msg.what) {
				case 0:
					// A refresh swaps in new entities, but nurseId keeps any earlier pick, so
					// submit still sends it.
					list = MyJsonBiz.strToList(json.data, MyNurseEntity.class);
					if (list != null) {
						adapter = new UpArchivesAdapter(getApplicationContext(),
								list, imageLoader);
						lv.setAdapter(adapter);
					}
					break;
				case UP:
					// A failed upload shows nothing and leaves the screen open.
					if (json.isSuccess()) {
						IntentUtils.jumpActivity_Result(UpArchivesActivity.this,33);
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
		// Pull-down reloads only the nurse list.
		postAllNurse();
	}
}
