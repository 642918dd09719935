/*
 * Collects a contact's name, gender, birthday, phone and geocoded address, and posts them to the
 * server as a new contact or as an update of one passed in. An "entity" extra switches the screen
 * to update mode and prefills the form. The address, with its latitude and longitude, comes back
 * from AddrDetailActivity through onActivityResult. Submitting reads every field, validates it and
 * posts through BaseAsynImpl. The reply arrives on the handler, which dismisses the loading view
 * and passes a result code that differs for add and update.
 */
package com.jallara.recovery.android.acts.user.addr.add;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.AddressBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;
import com.jallara.recovery.android.views.PopManager;
import com.jallara.recovery.android.wheelview.AlertDialog;
import com.jallara.recovery.android.wheelview.ScreenInfo;
import com.jallara.recovery.android.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Addr add
 * 
 */
@ContentView(R.layout.nursing_user_addaddr)
public class AddAddressActivity extends BaseActivity {
	/**
	 * Choices for the gender popup, filled at the end of onCreate; the position the popup reports
	 * indexes straight into this list.
	 */
	private List<String> genderList = new ArrayList<String>();
	@InjectView(R.id.nameEdit)
	private EditText nameEt;
	@InjectView(R.id.sexText)
	private TextView genderTv;
	@InjectView(R.id.sexBirth)
	private TextView birthTv;
	@InjectView(R.id.phoneEdit)
	private EditText phoneEt;
	@InjectView(R.id.addressEdit)
	private TextView addrTv;
	@InjectView(R.id.add_submit)
	private Button submit;
	private WheelMain wheelMain;
	private InputMethodManager imm;
	private PopManager pop;
	/**
	 * Non-null only when editing. It decides the endpoint, whether an id or a patientId is sent,
	 * and which result code the handler passes on.
	 */
	private AddressListEntity entity;
	/**
	 * Snapshot of the form taken in addSubmit and read by postData; gender is also written by the
	 * popup when an item is tapped.
	 */
	private String name;
	private String gender;
	private String addr;
	private String phone;
	/**
	 * Set only in onActivityResult, from the doubles the map screen returns, and kept as text
	 * because they go straight into the request.
	 */
	private String geoLat;
	private String geoLng;
	private String birth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_addr_btn);
		pop = new PopManager(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getIntent() != null) {
			entity = (AddressListEntity) getIntent().getSerializableExtra("entity");
			if (entity != null) {
				setBaseTitle(R.string.user_addr_update);
				submit.setText("确定修改");
				setView();
			}
		}

		genderList.add("男");
		genderList.add("女");
	}

	@OnClick(R.id.cancel_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.add_submit)
	public void addSubmit(View btn) {
		name = nameEt.getText().toString().trim();
		gender = genderTv.getText().toString().trim();
		addr = addrTv.getText().toString().trim();
		phone = phoneEt.getText().toString().trim();
		birth = birthTv.getText().toString().trim();
		// The birthday is checked here because AddressBiz.check receives only name, gender,
		// address and phone.
		if (birth == null || "".equals(birth)) {
			CustomCenterToast.show(this, "请先设置生日", 3000L);
		} else {
			boolean check = AddressBiz.check(this, name, gender, addr, phone);
			if (check) {
				postData();
			}
		}
	}

	@OnClick(R.id.birth_btn)
	public void setBirth(View btn) {
		showTime();
	}

	@OnClick(R.id.sex_btn)
	public void setGender(View btn) {
		hidenKeyboard();
		pop.changeData(genderList);
		pop.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {
			@Override
			public void onSaveClick() {
				// gender holds the last item tapped or, after an earlier submit, the text read
				// from genderTv, so saving without tapping can still find a value.
				if (gender == null || gender.equals("")) {
					CustomToast.show(getApplicationContext(), "您尚未设置性别", 2000L);
				} else {
					ViewBiz.setText(genderTv, gender, "");
				}
			}

			@Override
			public void onPopupWindowItemClick(int position) {
				// Position 0 is the first label and position 1 the second.
				gender = genderList.get(position);
			}
		});
	}

	@OnClick(R.id.address_btn)
	public void inputAddr(View btn) {
		// Request code 100 is matched in onActivityResult; the detail screen forwards the map
		// screen's Intent with result code 200.
		IntentUtils.jumpActivity_ForResult(this, AddrDetailActivity.class, 100, false);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				case 0:
					// The mode is chosen from entity, as in postData, so 76 follows an add request
					// and 77 follows an update request.
					if (entity == null) {
						IntentUtils.jumpActivity_Result(AddAddressActivity.this, 76);
					} else {
						IntentUtils.jumpActivity_Result(AddAddressActivity.this, 77);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	private void setView() {
		nameEt.setText(entity.getName());
		// Any server value other than "MALE" is shown as the second label. postData maps the
		// labels back the same way, so the two directions match.
		genderTv.setText(entity.getSex().equals("MALE") ? "男" : "女");
		birthTv.setText(entity.getBirthday());
		addrTv.setText(entity.getAddress());
		phoneEt.setText(entity.getPhone());
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("name", name);
		// Only the first label becomes MALE; any other text, including the second label, is sent
		// as FEMALE.
		params.put("sex", gender.equals("男") ? "MALE" : "FEMALE");
		params.put("phone", phone);
		params.put("address", addr);
		params.put("geoLat", geoLat);
		params.put("geoLng", geoLng);
		params.put("birthday", birth);
		if (entity != null) {
			// Update requests carry the contact id. Add requests carry the value from
			// getPatientId() instead.
			params.put("id", entity.getId() + "");
			new BaseAsynImpl(this, params, handler).postServer("http://api.example:8080/care-patient/patient/contact/update");
		} else {
			params.put("patientId", getPatientId());
			new BaseAsynImpl(this, params, handler).postServer("http://api.example:8080/care-patient/patient/contact/add");
		}
		// The loader is shown once the request has been started and is dismissed in handleMessage
		// on every reply.
		loading.show();
	}

	private void hidenKeyboard() {
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showTime() {
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.nursing_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The picker starts at today's date. Calendar.MONTH is zero-based, so March gives 2, and
		// it is passed on unchanged.
		wheelMain.initDateTimePicker(year, month, day);
		AlertDialog dialog = new AlertDialog(this).builder().setTitle("设置生日").setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setPositiveButton("保存", new View.OnClickListener() {

			public void onClick(View v) {
				// The birthday text is exactly what WheelMain.getTime returns, and addSubmit later
				// sends that text as "birthday".
				ViewBiz.setText(birthTv, wheelMain.getTime(), "");
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 100) && (resultCode == 200)) {
			addr = data.getStringExtra("address");
			// The coordinates arrive as doubles and are stored as text. A missing extra falls back
			// to 0, which becomes "0.0".
			geoLat = String.valueOf(data.getDoubleExtra("geoLat", 0));
			geoLng = String.valueOf(data.getDoubleExtra("geoLng", 0));
			ViewBiz.setText(addrTv, addr, "");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
