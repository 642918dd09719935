/*
 * Picks a city from a server-supplied, pull-to-refresh list and hands it back to the caller.
 * `onCreate` wires the list's refresh listener and makes the first request. Each pull calls
 * `onRefresh`, which stamps the header label and repeats the same POST. Every successful reply
 * replaces `cityList` with a fresh adapter. A tap returns the matching `CityEntity` with result
 * code 49 and closes the screen.
 */
package com.jallara.recovery.android.acts.home;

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
import com.jallara.recovery.android.adapter.CityAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.CityEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_citylist)
public class CityChooseActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * `lv` is looked up by hand rather than injected, and the fields are declared below this
	 * method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("城市列表");
		lv = (PullToRefreshListView) findViewById(R.id.city_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postCityList();
	}

	private PullToRefreshListView lv;
	private List<CityEntity> cityList;
	private CityAdapter adapter;

	@OnClick(value = R.id.imgBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(CityChooseActivity.this,
				24);
	}

	/**
	 * Shared by the first load and every pull-to-refresh. The full city list is requested each
	 * time, with no parameters.
	 */
	private void postCityList() {
		BaseAsyn postAsyn = new BaseAsynImpl(this, new RequestParams(), handler);
		postAsyn.postServer("http://www.server.example:8080/care-patient/city/getAllCity");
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
					// Ends the pull indicator before the list is rebuilt.
					lv.onRefreshComplete();
					cityList = MyJsonBiz.strToList(serverJson.data,
							CityEntity.class);
					if (cityList != null) {
						// A new adapter is built per reply, so a refresh shows the latest list in
						// full.
						adapter = new CityAdapter(getApplicationContext(),
								cityList);
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		}
	};

	@OnItemClick(value = { R.id.city_list })
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent();
		// The pull-to-refresh list puts its loading header at position 0, so the first city is at
		// position 1. The entity goes into the intent as an extra and so must be serializable or
		// parcelable.
		in.putExtra("city", cityList.get(position - 1));
		setResult(49, in);
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The "last updated" label shows the current date text before the refetch starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postCityList();
	}

}
