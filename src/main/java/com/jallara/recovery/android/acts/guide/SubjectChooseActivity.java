/*
 * Shows a course list with single selection. After a confirm dialog, it caches the list and opens
 * SettingTimeActivity with the chosen course id. The list comes from the cache when isLeftJump is
 * set, or otherwise from the SearchEntity passed as the list extra. The dialog reports back
 * through the handler with OKAY, and a result of 28 from the next screen is passed up before this
 * one finishes.
 */
package com.jallara.recovery.android.acts.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.guide.time.SettingTimeActivity;
import com.jallara.recovery.android.adapter.SearchAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.entity.SearchEntity;
import com.jallara.recovery.android.utils.guide.CacheUtil;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

@ContentView(R.layout.nursing_guide_search_choose)
public class SubjectChooseActivity extends BaseActivity {
	@InjectView(R.id.guide_lv)
	private ListView lv;
	
	private boolean isLeftJump;
	private List<SearchEntity> list;
	/**
	 * Id of the checked course as text. It stays null until an item is clicked, and while it is
	 * null the choose button only shows a toast.
	 */
	private String subId;
	private SearchAdapter adapter;
	private SearchEntity se;
	
	/**
	 * Message code handed to the dialog and matched in the handler to continue to the time setting
	 * screen.
	 */
	private static final int OKAY = 33;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.guide_search_title);
		
		if (getIntent() != null) {
			isLeftJump = getIntent().getBooleanExtra("isLeftJump", false);
			se = (SearchEntity) getIntent().getSerializableExtra("list");
			// With isLeftJump set, the list saved by toSettingTime on an earlier visit is read
			// back; otherwise the extra from GuideSearchActivity is used.
			if (isLeftJump) {
				list = CacheUtil.getSubject(this).getList();
			} else {
				list = se.getList();
			}
			adapter = new SearchAdapter(this, list);
			lv.setAdapter(adapter);
		}
	}
	
	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(SubjectChooseActivity.this, 24);
	}
	
	@OnClick(R.id.choose_it)
	public void chooseBtn(View btn) {
		if (subId == null) {
			CustomCenterToast.show(SubjectChooseActivity.this, "清先选择一个课程", 2000);
		} else {
			DialogBiz.searchDialog(this, handler, OKAY);
		}
	}
	
	@OnItemClick(R.id.guide_lv)
	public void onImageItemClick(AdapterView<?> parent, View view, int position, 
			long id) {
		// Every flag is cleared first so that only one course stays checked; the adapter is then
		// told to redraw.
		for (SearchEntity entity : list) {
			entity.setChecked(false);
		}
		list.get(position).setChecked(true);
		subId = "" + list.get(position).getId();
		adapter.notifyDataSetChanged();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OKAY:
				toSettingTime();
				break;
			default:
				break;
			}
		};
	};
	
	private void toSettingTime() {
		// Flags are cleared before caching, so a later isLeftJump visit starts with nothing
		// checked.
		for (SearchEntity entity : list) {
			entity.setChecked(false);
		}
		// A new SearchEntity is built so only the list is cached, not the object that arrived
		// through the intent.
		se = new SearchEntity();
		se.setList(list);
		CacheUtil.saveSubject(SubjectChooseActivity.this, se);
		Intent in = new Intent(SubjectChooseActivity.this, SettingTimeActivity.class);
		in.putExtra("subId", subId);
		startActivityForResult(in, 25);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes 28 on so the search screen that opened this one also finishes.
		if (resultCode == 28) {
			setResult(28);
			finish();
		}
	}
}
