/*
 * Picks a clinic category from a pull-to-refresh list and returns it to the caller. It follows the
 * same request, refresh and reply flow as the city chooser and reuses its layout. `changeList`
 * puts a synthetic "all departments" entry with id 0 ahead of the categories from the server. A
 * tap returns the chosen `CategoryEntity` with result code 59 and closes the screen.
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
import com.jallara.recovery.android.adapter.TypeAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.CategoryEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the city list layout, which is why the list is still looked up by the `city_list` id.
 */
@ContentView(R.layout.nursing_citylist)
public class HomeTypeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("科室列表");
		lv = (PullToRefreshListView) findViewById(R.id.city_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postAllType();
	}

	private PullToRefreshListView lv;
	private TypeAdapter adapter;
	private List<CategoryEntity> typeList;

	@OnClick(value = R.id.imgBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(HomeTypeActivity.this, 24);
	}

	/**
	 * Used for the first load and every pull-to-refresh. The request carries no parameters.
	 */
	private void postAllType() {
		BaseAsyn postAsyn = new BaseAsynImpl(this, new RequestParams(), handler);
		postAsyn.postServer("http://www.server.example:8080/care-patient/nurseClinicCategory/getNurseClinicCategory");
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
					// Ends the pull indicator, then rebuilds `typeList` and the adapter only if
					// the reply parses to a list.
					lv.onRefreshComplete();
					List<CategoryEntity> categories = MyJsonBiz.strToList(serverJson.data,
							CategoryEntity.class);
					if (categories != null) {
						changeList(categories);
						adapter = new TypeAdapter(getApplicationContext(),
								typeList);
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		}
	};

	/**
	 * Always builds a new list, so repeated refreshes never stack extra "all" entries. For
	 * example, three server categories give four rows, with the id-0 entry first.
	 */
	private void changeList(List<CategoryEntity> categories) {
		typeList=new ArrayList<CategoryEntity>();
		typeList.add(new CategoryEntity(0, "全部科室"));
		for (CategoryEntity ce : categories) {
			typeList.add(ce);
		}
	}

	@OnItemClick(value = { R.id.city_list })
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent();
		// Position 0 is the pull-to-refresh header, so position 1 maps to `typeList[0]`, the "all
		// departments" entry, and position 2 to the first server category.
		in.putExtra("type", typeList.get(position - 1));
		setResult(59, in);
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postAllType();
	}

}
