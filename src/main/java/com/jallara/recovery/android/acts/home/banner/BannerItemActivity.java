/*
 * Lists services in a pull-to-refresh list, filtered by service mode, hospital and service type,
 * and opens BannerNurseActivity for a tapped service. Every filter change leads to postData, which
 * sends the current mode, hsptId and serviceId; the reply replaces the whole adapter. The hospital
 * and type pickers share one CustomPopManager, and each opening replaces its data and click
 * listener. Picked values land in the hspt/hsptId and type/serviceId fields that postData reads
 * later. The hospital list is fetched once and reused, while the type list is fetched on every
 * opening because the request carries serviceMode.
 */
package com.jallara.recovery.android.acts.home.banner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.jallara.recovery.android.adapter.BannerItemAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.BannerItemEntity;
import com.jallara.recovery.android.entity.HospitalEntity;
import com.jallara.recovery.android.entity.PopEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceEntity;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomPopManager;
import com.jallara.recovery.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_home_banner_list)
public class BannerItemActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Message codes for the hospital and service-type replies; the service list itself is handled
	 * under code 0.
	 */
	private static final int ALLHSPT = 0x7b; // 全部医院
	private static final int ALLTYPE = 0x7c; // 全部类型
	@InjectView(R.id.banner_hspt)
	private TextView hsptTv;
	/**
	 * hsptId stays null until a hospital row is clicked in the picker.
	 */
	private String hspt, hsptId;
	@InjectView(R.id.banner_type)
	private TextView typeTv;
	/**
	 * serviceMode is set to "1" by the meeting button and "2" by the online button; serviceId "-1"
	 * matches the picker's all-services row.
	 */
	private String type,serviceId,serviceMode;
	@InjectView(R.id.service_meetting)
	private ImageView meetImg;
	@InjectView(R.id.service_online)
	private ImageView onlineImg;
	private PullToRefreshListView lv;
	private List<BannerItemEntity> list;
	private List<HospitalEntity> hsptList;
	private List<ServiceEntity> serviceList;
	private BannerItemAdapter adapter;
	private CustomPopManager pop;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// The spinner is dismissed before the code check, so every reply closes it, failed
			// ones included.
			loading.dismiss();
			if (serverJson == null) {
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					lv.onRefreshComplete();
					list = MyJsonBiz.strToList(serverJson.data,
							BannerItemEntity.class);
					// A null parse leaves the old adapter and rows on screen.
					if (list != null) {
						adapter = new BannerItemAdapter(getApplicationContext(), list,
								imageLoader);
						lv.setAdapter(adapter);
					}

					break;
				case ALLHSPT:
					hsptList = MyJsonBiz.strToList(serverJson.data, HospitalEntity.class);
					if (hsptList != null) {
						// Marks the hospital list as cached, so later taps reopen the picker
						// without a new request.
						isPostHspt=true;
						popHspt();
					}
					break;
				case ALLTYPE:
					serviceList = MyJsonBiz.strToList(serverJson.data,
							ServiceEntity.class);
					if (serviceList != null) {
						popType();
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
		setBaseTitle(R.string.service_meet);
		pop = new CustomPopManager(this);
		serviceId=getIntent().getStringExtra("serviceId");
		serviceMode=getIntent().getStringExtra("serviceMode");
		type=getIntent().getStringExtra("serviceName");
		hsptTv.setText("全部医院");

		typeTv.setText(type);
		// serviceMode must be present in the Intent; "1" selects the meeting header and any other
		// value the online header.
		if (serviceMode.equals("1")) {
			changeTopBackgroud(true);
		} else {
			changeTopBackgroud(false);

		}
		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postData();

	}

	@OnClick(R.id.title_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(BannerItemActivity.this, 24);
	}

	@OnClick(R.id.service_meetting)
	public void meetting(View btn) {
		// The header is redrawn on every tap, but the filter reset and refetch happen only when
		// the mode actually changes.
		changeTopBackgroud(true);
		if (!serviceMode.equals("1")) {
			serviceMode="1";
			resetServiceMode();
		}
	}

	@OnClick(R.id.service_online)
	public void online(View btn) {
		changeTopBackgroud(false);
		if (!serviceMode.equals("2")) {
			serviceMode="2";
			resetServiceMode();
		}
	}
	
	private boolean isPostHspt;

	@OnClick(R.id.choose_hspt_rr)
	public void chooseHspt(View btn) {
		if (!isPostHspt) {
			postAllHspt();
		} else {
			popHspt();
		}
	}

	@OnClick(R.id.choose_type_rr)
	public void chooseType(View btn) {
		getAllType();
	}
	
	/**
	 * Clears the type filter and leaves the hospital filter as it was.
	 */
	private void resetServiceMode(){
		typeTv.setText("全部服务");
		type=null;
		serviceId="-1";
		postData();
	}

	private void changeTopBackgroud(boolean isMeetting) {
		if (isMeetting) {
			setBaseTitle(R.string.service_meet);
			meetImg.setImageResource(R.drawable.meetting_select);
			onlineImg.setImageResource(R.drawable.onling_default);
		} else {
			setBaseTitle(R.string.service_online);
			meetImg.setImageResource(R.drawable.meetting_default);
			onlineImg.setImageResource(R.drawable.onling_select);
		}
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("serviceMode", serviceMode);
		params.put("hospitalId", hsptId);
		params.put("serviceId", serviceId);
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care.example:8080/care-patient/serviceNurseMapping/searchAll");
		loading.show();
	}

	private void getAllType() {
		RequestParams params = new RequestParams();
		params.put("serviceMode", serviceMode);
		new BaseAsynImpl(this, params, handler)
				.getServer("http://www.care.example:8080/care-patient/serviceType/getInfo", ALLTYPE);
		loading.show();
	}

	private void postAllHspt() {
		RequestParams params = new RequestParams();
		new BaseAsynImpl(this, params, handler).postServer(
				"http://www.care.example:8080/care-patient/search/queryHospital", ALLHSPT);
		loading.show();
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		Intent in = new Intent(BannerItemActivity.this, BannerNurseActivity.class);
		// pos - 1 skips the header row the pull-to-refresh list places before the data, so the
		// first service sits at position 1.
		in.putExtra("service", list.get(pos - 1));
		startActivityForResult(in, 87);

	}

	private void popHspt() {
		// A new list is built on each call, so the size check always passes. Row 0 is the
		// all-hospitals entry with id -1, and hospital n sits at row n.
		final List<PopEntity> pList = new ArrayList<PopEntity>();
		if (pList.size() == 0) {
			pList.add(new PopEntity(-1, "全部医院"));
			for (HospitalEntity he : hsptList) {
				PopEntity pe = new PopEntity();
				pe.setId(he.getId());
				pe.setName(he.getName());
				pList.add(pe);
			}
		}
		pop.changeData(pList);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new CustomPopManager.OnPopupWindowClickListener() {
			@Override
			public void onSaveClick() {
				// hspt keeps the last clicked name across openings, so saving without a new click
				// reapplies the previous choice.
				if (hspt == null || hspt.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未选择医院",
							2000L);
				} else {
					hsptTv.setText(hspt);
					postData();
				}
			}

			@Override
			public void onPopupWindowItemClick(int pos) {
				hspt = pList.get(pos).getName();
				hsptId=pList.get(pos).getId()+"";
			}
		});
	}

	private void popType() {
		final List<PopEntity> sList = new ArrayList<PopEntity>();
		if (sList.size() == 0) {
			sList.add(new PopEntity(-1, "全部服务"));
			for (ServiceEntity se : serviceList) {
				PopEntity pe = new PopEntity();
				pe.setId(se.getId());
				pe.setName(se.getServiceName());
				sList.add(pe);
			}
		}
		pop.changeData(sList);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new CustomPopManager.OnPopupWindowClickListener() {
			@Override
			public void onSaveClick() {
				// type starts as the serviceName extra and becomes null after a mode change, so
				// saving without a click then shows the warning.
				if (type == null || type.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未选择服务类型",
							2000L);
				} else {
					typeTv.setText(type);
					postData();
				}
			}

			@Override
			public void onPopupWindowItemClick(int pos) {
				type = sList.get(pos).getName();
				serviceId  =sList.get(pos).getId()+"";
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}
}
