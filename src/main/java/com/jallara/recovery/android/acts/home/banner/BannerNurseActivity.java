/*
 * Shows one service, passed in as a serialized BannerItemEntity, with its description, price
 * range, duration and buyer count at the top and a pull-to-refresh list of nurses offering it
 * below. onCreate fills the header from the entity, then postData asks for nurses by service id,
 * and the reply replaces the adapter. Tapping a nurse sends the nurse id and a ServiceType built
 * from the same entity to OrderConfirmActivity.
 */
package com.jallara.recovery.android.acts.home.banner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.order.OrderConfirmActivity;
import com.jallara.recovery.android.adapter.ServiceNurseAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.BannerItemEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceNurseEntity;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_home_banner_nurse_list)
public class BannerNurseActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@InjectView(R.id.bnurse_content)
	private TextView contentTv;
	@InjectView(R.id.bnurse_price)
	private TextView priceTv;
	@InjectView(R.id.bnurse_time)
	private TextView timeTv;
	@InjectView(R.id.bnurse_buy)
	private TextView buyTv;
	private PullToRefreshListView lv;
	private List<ServiceNurseEntity> list;
	private ServiceNurseAdapter adapter;
	/**
	 * Read from the Intent in onCreate; setView, postData and item taps all depend on it, so the
	 * caller must pass the service extra.
	 */
	private BannerItemEntity service;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// Dismissed before the code check, so it closes on success and failure alike.
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					// Only the code-0 branch ends the pull-to-refresh animation.
					lv.onRefreshComplete();
					list = MyJsonBiz.strToList(serverJson.data,
							ServiceNurseEntity.class);
					// A null parse keeps the previous rows.
					if (list != null) {
						adapter = new ServiceNurseAdapter(
								getApplicationContext(), list, imageLoader);
						lv.setAdapter(adapter);
					}

					break;

				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		service = (BannerItemEntity) getIntent().getSerializableExtra(
				"service");
		setView();
		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();
	}

	@OnClick(R.id.title_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(BannerNurseActivity.this, 24);
	}

	private void setView() {
		setBaseTitle(service.getServiceName());
		ViewBiz.setText(contentTv, service.getServiceDescription(), "");
		// With priceMin 50 and priceMax 120 this reads 价格区间：50元~120元; the minutes and buyer count
		// are formatted the same way.
		ViewBiz.setText(priceTv, "价格区间："+ service.getPriceMin() + "元~"
				+ service.getPriceMax() + "元", "");
		ViewBiz.setText(timeTv, "服务耗时：" + service.getServiceTime() + "分钟", "");
		ViewBiz.setText(buyTv, "已购买人数：" + service.getBuyCount() + "人", "");
	}

	private void postData() {
		RequestParams params = new RequestParams();
		// The numeric service id is sent in its string form.
		params.put("serviceId", service.getId() + "");
		
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care.example:8080/care-patient/serviceNurseMapping/queryNurseAccount");
		loading.show();
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		Intent in = new Intent(BannerNurseActivity.this, OrderConfirmActivity.class);
		// pos - 1 skips the header row the pull-to-refresh list places before the data.
		in.putExtra("nurseId", list.get(pos - 1).getId() + "");
		// Only the id, mode and type are copied into the ServiceType handed to the order screen.
		ServiceType st = new ServiceType();
		st.setId(service.getId());
		st.setServiceMode(service.getServiceMode());
		st.setServiceType(service.getServiceType());
		in.putExtra("serviceType", st);
		startActivityForResult(in, 90);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}
}
