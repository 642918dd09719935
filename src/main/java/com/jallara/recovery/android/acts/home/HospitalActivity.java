/*
 * Shows one hospital's nursing clinics as a grid of categories, with an expandable intro text
 * above the grid. onCreate takes the hospital id, name and intro from the launching Intent. If the
 * shared category map on CategoryEntity is already filled, it requests the clinic list at once;
 * otherwise it first fetches all categories, builds that map and only then requests the clinics.
 * Both replies reach the same Handler and are told apart by message code. setView joins each
 * clinic to its category by id before the grid adapter is built, and a grid tap opens
 * CategoryNurseActivity for that clinic.
 */
package com.jallara.recovery.android.acts.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.CategoryAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.CategoryEntity;
import com.jallara.recovery.android.entity.HospitalCategoryEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.nursing_home_hospital)
public class HospitalActivity extends BaseActivity {
	/**
	 * Message code that routes the clinic-list reply in the handler; the category-list reply is
	 * handled under code 0.
	 */
	private static final int CATEGORY = 0x61;// 医院
	private List<HospitalCategoryEntity> hsptList;
	private CategoryAdapter adapter;
	@InjectView(R.id.hspt_gv)
	private GridView gv;
	@InjectView(R.id.intro)
	private EditText introEt;
	@InjectView(R.id.intro_img)
	private ImageView introImg;
	/**
	 * False means the intro is collapsed; each tap of btn1 flips it.
	 */
	private boolean isShowEt;
	private String hospitalId, intro;
	private List<CategoryEntity> categoryList;
	/**
	 * Maps category id to category; built only when this activity fetched the categories itself,
	 * so it stays null when the shared map already existed.
	 */
	private Map<Integer, CategoryEntity> cMap;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// A null body counts as a network failure: the spinner closes, a toast is shown and no
			// follow-up request is made.
			if (serverJson == null) {
				loading.dismiss();
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case CATEGORY:
					hsptList = MyJsonBiz.strToList(serverJson.data,
							HospitalCategoryEntity.class);
					loading.dismiss();
					setView();
					break;

				case 0:
					categoryList = MyJsonBiz.strToList(serverJson.data,
							CategoryEntity.class);
					setMapValues();
					// The clinics can only be joined to categories once the map exists, so the
					// clinic request waits for this reply; the spinner shown by postCategory is
					// still up, so it is not shown again.
					postData(false);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		if (getIntent() != null) {
			hospitalId = getIntent().getStringExtra("hospitalId");
			intro = getIntent().getStringExtra("intro");
			setBaseTitle(getIntent().getStringExtra("hsptName"));
			introEt.setText(intro);
			// A map filled by an earlier visit lets the category request be skipped.
			if (CategoryEntity.getMap()!=null) {
				postData(true);
			} else {
				postCategory();
			}

		}
	}

	@OnClick(R.id.title_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(HospitalActivity.this, 24);
	}

	@OnClick(R.id.btn1)
	public void showEdittext(View btn) {
		// Switches between 4 lines with one arrow image and 100 lines with the other; since
		// isShowEt starts false, the first tap expands.
		if (isShowEt) {
			introEt.setMaxLines(4);
			introImg.setImageResource(R.drawable.picc_02);
		} else {
			introEt.setMaxLines(100);
			introImg.setImageResource(R.drawable.picc_03);
		}
		isShowEt = !isShowEt;

	}

	private void postCategory() {
		RequestParams params = new RequestParams();
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care.example:8080/care-patient/nurseClinicCategory/getNurseClinicCategory");
		loading.show();
	}

	private void postData(boolean isShowLoading) {
		RequestParams params = new RequestParams();
		params.put("hospitalId", hospitalId);
		new BaseAsynImpl(this, params, handler).postServer(
				"http://www.care.example:8080/care-patient/search/queryNurseClinic",
				CATEGORY);
		if (isShowLoading) {
			loading.show();
		}
	}

	@OnItemClick(R.id.hspt_gv)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int pos, long id) {
		Intent in = new Intent(HospitalActivity.this,
				CategoryNurseActivity.class);
		// Relies on setView having attached a category to this clinic; the clinic id is sent as a
		// string.
		in.putExtra("categoryName", hsptList.get(pos).getCategoryEntity()
				.getName());
		in.putExtra("nurseClinicId", hsptList.get(pos).getId() + "");
		startActivityForResult(in, 40);
	}

	private void setMapValues() {
		cMap = new HashMap<Integer, CategoryEntity>();
		for (CategoryEntity ca : categoryList) {
			cMap.put(ca.getId(), ca);
		}
		CategoryEntity.setMap(cMap);

	}

	private void setView() {
		// Uses the map built in this activity when there is one; otherwise it falls back to the
		// shared map that onCreate found non-null.
		if (cMap != null) {
			for (int i = 0; i < hsptList.size(); i++) {
				hsptList.get(i).setCategoryEntity(
						cMap.get(hsptList.get(i).getCategoryId()));
			}

		} else {
			for (int i = 0; i < hsptList.size(); i++) {
				hsptList.get(i).setCategoryEntity(
						CategoryEntity.getMap().get(
								hsptList.get(i).getCategoryId()));
			}
		}

		adapter = new CategoryAdapter(HospitalActivity.this, hsptList,
				imageLoader);
		gv.setAdapter(adapter);
	}
}
