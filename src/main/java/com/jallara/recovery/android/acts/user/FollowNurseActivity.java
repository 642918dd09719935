/*
 * Shows the nurses the patient follows in a pull-to-refresh list. onCreate registers this activity
 * as the refresh listener and runs the first query, and each pull runs the same query again. The
 * handler parses result.data into MyNurseEntity objects and puts a new adapter on the list.
 * Tapping a row opens NurseActivity with that nurse's id. The list field links the loaded data to
 * the click handler, which indexes into it.
 */
package com.jallara.recovery.android.acts.user;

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
import com.jallara.recovery.android.acts.nurse.NurseActivity;
import com.jallara.recovery.android.adapter.MyNurseAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * @Package com.jallara.recovery.android.acts.user
 * @Description: 我关注的护士
 * 
 */
@ContentView(R.layout.nursing_user_mynurse)
public class FollowNurseActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Looked up with findViewById in onCreate instead of being injected. The handler uses it to
	 * stop the refresh indicator.
	 */
	private PullToRefreshListView lv;
	private MyNurseAdapter adapter;
	/**
	 * Null until the first successful load and replaced on every reload. onImageItemClick indexes
	 * into it.
	 */
	private List<MyNurseEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_follow_title);
		lv = (PullToRefreshListView) findViewById(R.id.nurse_lv);
		// Registering the listener before the first postData means every later pull goes through
		// onRefresh, which runs the same query.
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick(R.id.baseBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnItemClick(R.id.nurse_lv)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping list position 1 reads list.get(0), the first nurse. The id is turned into a
		// String by appending "".
		Intent in = new Intent(FollowNurseActivity.this, NurseActivity.class);
		// the pull-to-refresh header takes the first position
		in.putExtra("nurseId", list.get(position - 1).getId()+"");
		// Request code 45 is passed, and this class does not override onActivityResult.
		startActivityForResult(in, 45);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care-service.example:8080/care-patient/search/queryNurseByFans");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			// The loading dialog is hidden before the switch, whatever the message code.
			loading.dismiss();
			switch (msg.what) {
			case 0: // 数据存储
				// The refresh indicator is stopped before the null check, so a failed pull still
				// ends its animation.
				lv.onRefreshComplete();
				if (result == null) {
					CustomCenterToast.show(getApplicationContext(),
							"网络连接有问题...", 3000L);
					return;
				}
				list = MyJsonBiz.strToList(result.data, MyNurseEntity.class);
				// The adapter is replaced only when parsing gives a list; otherwise the previous
				// adapter stays on screen.
				if (list != null) {
					// A new adapter is built on each load instead of refreshing the old one. It
					// uses the imageLoader inherited from BaseActivity.
					adapter = new MyNurseAdapter(getApplicationContext(),
							list, imageLoader);
					lv.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date, then runs the same query as onCreate,
		// which shows the loading dialog again.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}

}
