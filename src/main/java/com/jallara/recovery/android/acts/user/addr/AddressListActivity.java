/*
 * Manages the patient's contact address book in a list with swipe menus. The list is fetched by
 * patient id. Swiping a row shows edit and delete actions, and tapping a row either returns that
 * contact to the caller (when opened with isOrderJump) or asks whether to make it the default.
 * Confirmation dialogs send CHOOSE or DELETE to the shared handler, which starts the POST. Its
 * reply comes back as CHOOSEOK or DELETEOK and reloads the list without the loading dialog. The ae
 * field carries the chosen row through the dialog, the request and the edit screen.
 */
package com.jallara.recovery.android.acts.user.addr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.user.addr.add.AddAddressActivity;
import com.jallara.recovery.android.acts.user.archives.AddArchivesActivity;
import com.jallara.recovery.android.adapter.AddressAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.swipe.SwipeMenu;
import com.jallara.recovery.swipe.SwipeMenuCreator;
import com.jallara.recovery.swipe.SwipeMenuItem;
import com.jallara.recovery.swipe.SwipeMenuListView;

import java.util.List;

/**
 * @Package com.jallara.recovery.android.acts.user.addr
 * @Description: 地址簿列表
 * 
 */
@ContentView(R.layout.nursing_user_addrlist)
public class AddressListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private SwipeMenuListView lv;
	private AddressAdapter adapter;
	private List<AddressListEntity> list;
	/**
	 * The row chosen by the last tap or swipe. postSetDefault, postSetDelete and update all read
	 * it, so it must be set before the dialog or edit screen opens.
	 */
	private AddressListEntity ae;
	/**
	 * These codes share one handler with the list load at what 0. CHOOSE and DELETE go to
	 * DialogBiz.customDialog, and CHOOSEOK and DELETEOK go to postServer as the reply codes, so
	 * all of them must stay different from each other and from 0.
	 */
	private static final int CHOOSE = 33;
	private static final int CHOOSEOK = 34;
	private static final int DELETE = 38;
	private static final int DELETEOK = 39;
	/**
	 * Read from the intent extra and false when the extra is absent. It decides whether tapping a
	 * row returns the contact or offers set-default.
	 */
	private boolean isOrderJump = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_addr_list);
		setRight(getResources().getString(R.string.user_addr_add));
		lv = (SwipeMenuListView) findViewById(R.id.addr_lv);
		lv.setOnItemClickListener(this);
		if (getIntent() != null) {
			isOrderJump = getIntent().getBooleanExtra("isOrderJump", false);
		}
		initSwipe();
		// Only the first load shows the loading dialog; reloads after an action pass false.
		postAddress(true);
	}

	private void initSwipe() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem updateItem = new SwipeMenuItem(
						getApplicationContext());
				updateItem
						.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xCC,
								0x00)));
				// dp2px converts to pixels for the screen density; on a density of 2.0, 90 dp
				// becomes 180 px.
				updateItem.setWidth(dp2px(90));
				updateItem.setTitle("修改");
				updateItem.setTitleSize(16);
				updateItem.setTitleColor(Color.WHITE);
				// The order of addMenuItem calls sets the index passed to onMenuItemClick: edit is
				// 0 and delete is 1, which matches the switch below.
				menu.addMenuItem(updateItem);
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
								0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// ae is set before either action so that update and the later delete request act
				// on this swiped row.
				ae = list.get(position);
				switch (index) {
				case 0:
					update();
					break;
				case 1:
					delete();
					break;
				}
			}
		});

	}

	@OnClick(R.id.baseBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.baseRight)
	public void toAddAddr(View btn) {
		IntentUtils.jumpActivity_ForResult(this, AddAddressActivity.class, 27,
				false);
	}

	@OnClick(R.id.addressArchive_add)
	public void addArchives(View btn) {
		IntentUtils.jumpActivity_ForResult(this, AddArchivesActivity.class, 28,
				false);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			// Every message hides the loading dialog, including CHOOSE and DELETE, which come from
			// the dialog before any request is made.
			loading.dismiss();
			switch (msg.what) {
			case 0: // 数据存储
				// This null check guards only the list parse. The other cases never read result.
				if (result == null) {
					CustomCenterToast.show(getApplicationContext(),
							"网络连接有问题...", 3000L);
					return;
				}
				list = MyJsonBiz
						.strToList(result.data, AddressListEntity.class);
				if (list != null) {
					adapter = new AddressAdapter(AddressListActivity.this, list);
					lv.setAdapter(adapter);
				}
				break;
			// Reaching this case means the set-default dialog was confirmed for ae.
			case CHOOSE:
				postSetDefault();
				break;
			case CHOOSEOK:
				// Reloads the list without the loading dialog so the new default shows up.
				postAddress(false);
				CustomCenterToast.show(getApplicationContext(), "修改默认联系人成功",
						3000L);
				break;
			case DELETE:
				postSetDelete();
				break;
			case DELETEOK:
				postAddress(false);
				CustomCenterToast.show(getApplicationContext(), "删除联系人成功",
						3000L);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Sends a GET with the patient id in the path and no parameters. Because no reply code is
	 * given, unlike the POSTs below, the list is parsed under case 0.
	 */
	private void postAddress(boolean isShowLoading) {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://www.care-service.example:8080/care-patient/patient/contact/list/" + getPatientId());
		if (isShowLoading)
			loading.show();
	}

	private void postSetDefault() {
		BaseAsynImpl ba = new BaseAsynImpl(this, new RequestParams(), handler);
		// The path carries both the patient id and the contact id; the reply comes back as
		// CHOOSEOK.
		ba.postServer("http://www.care-service.example:8080/care-patient/patient/contact/set/default/" + getPatientId() + "/"
				+ ae.getId(), CHOOSEOK);
		loading.show();
	}

	private void postSetDelete() {
		BaseAsynImpl ba = new BaseAsynImpl(this, new RequestParams(), handler);
		// Only the contact id is in the path; the reply comes back as DELETEOK.
		ba.postServer("http://www.care-service.example:8080/care-patient/patient/contact/delete/" + ae.getId(), DELETEOK);
		loading.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the list index, since this list has no header row.
		ae = list.get(position);
		if (isOrderJump) { // 从下单界面跳转过来的
			Intent in = new Intent();
			in.putExtra("address", ae);
			// Returns the chosen contact under "address" with result code 184 and closes the
			// screen, so the set-default dialog is skipped.
			setResult(184, in);
			this.finish();
		} else {
			DialogBiz.customDialog(this, false, "将该联系人设为默认", handler, CHOOSE);
		}
	}

	private void delete() {
		DialogBiz.customDialog(this, false, "确定删除该联系人", handler, DELETE);
	}

	private void update() {
		Intent in = new Intent(this, AddAddressActivity.class);
		in.putExtra("entity", ae);
		// The edit screen opens only when a row has been chosen; the request code is 69.
		if (ae != null)
			startActivityForResult(in, 69);
	}

	private int dp2px(int dp) {
		// The cast to int truncates; for example, 90 dp on a 1.33 density gives 119.7, which
		// becomes 119.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 76: contact added, 77: contact updated
		if (resultCode == 76) {
			CustomCenterToast.show(this, "新增联系人成功", 3000L);
			postAddress(false);
		} else if (resultCode == 77) {
			CustomCenterToast.show(this, "修改联系人成功", 3000L);
			postAddress(false);
		}
	}
}
