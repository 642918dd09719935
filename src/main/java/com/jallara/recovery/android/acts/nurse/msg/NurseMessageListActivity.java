/*
 * Loads every message left for one nurse in a single request that has no paging. The request runs
 * once in onCreate and again on each pull refresh, using the single-direction OnRefreshListener.
 * Each successful reply builds a new adapter over the parsed list, so the rows shown always come
 * from the latest response.
 */
package com.jallara.recovery.android.acts.nurse.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.MessageAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.MessageEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * 留言列表
 */

@ContentView(R.layout.nursing_nurse_message)
public class NurseMessageListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView lv;
	private String nurseId;
	private List<MessageEntity> list;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.nurse_message_title);
		nurseId = this.getIntent().getStringExtra("nurseId");
		lv = (PullToRefreshListView) findViewById(R.id.msg_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(NurseMessageListActivity.this, 24);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		// Only nurseId is sent, with no page number or size, so each refresh fetches the whole
		// list again.
		params.put("nurseId", nurseId);
		BaseAsynImpl base = new BaseAsynImpl(NurseMessageListActivity.this,
				params, handler);
		base.postServer("http://www.service.example:8080/care-patient/advisoryMessage/queryByNurseId");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// 先判断json，再做业务处理
			if (json == null) {
				// The refresh is ended on failure too, so the pull spinner does not stay open.
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000);
				return;
			}
			switch (msg.what) {
			case 0: {
				lv.onRefreshComplete();
				// A null parse result keeps the previous adapter, and the old rows stay on screen.
				list = MyJsonBiz.strToList(json.data, MessageEntity.class);
				if (list != null) {
					// imageLoader comes from BaseActivity; a new adapter is made per reply rather
					// than updating the old one.
					adapter = new MessageAdapter(getApplicationContext(),
							list, imageLoader);
					lv.setAdapter(adapter);
				}
			}
				break;
			}
		};
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label is stamped with the current date before the refetch starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}
}
