/*
 * Form screen that creates a patient archive, or edits one when started with "isUpdate". Every
 * network reply goes through one Handler, which switches on the request code. Create mode fetches
 * the contact list on the first tap of the name row and then reuses it. Edit mode loads the
 * existing record with postPatient and fills the form from it in setView. The name picker and the
 * type picker share one PopManager, so each re-registers its own click listener whenever it opens.
 */
package com.jallara.recovery.android.acts.user.archives;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.user.addr.add.AddAddressActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.CalculateAge;
import com.jallara.recovery.android.biz.RecordBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.entity.PatientArchivesEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.PopManager;
import com.jallara.recovery.android.views.ToastShower;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * @name：AddArchivesActivity
 * @description：添加档案
 */
@ContentView(R.layout.nursing_user_archives)
public class AddArchivesActivity extends BaseActivity {
	/**
	 * Request codes that tag each server call; the Handler uses them to tell the replies apart.
	 */
	private static final int ADD = 121;
	private static final int UPDATE = 122;
	private static final int QUERY = 123;

	@InjectView(R.id.name)
	private TextView nameTv;
	@InjectView(R.id.gender)
	private TextView genderTv;
	@InjectView(R.id.age)
	private TextView ageTv;
	@InjectView(R.id.type)
	private TextView typeTv;
	@InjectView(R.id.intro)
	private EditText introTv;
	@InjectView(R.id.publicImg)
	private ImageView publicImg;
	@InjectView(R.id.privateImg)
	private ImageView privateImg;
	@InjectView(R.id.downImg)
	private ImageView downImg;
	/**
	 * Opens the screen that adds a new contact; in edit mode it is hidden with downImg.
	 */
	@InjectView(R.id.addContacts)
	private ImageView addImg;
	@InjectView(R.id.creatBtn)
	private Button submitBtn;

	/** 是否为修改档案模式 */
	private boolean isUpdate = false;
	/** 所选联系人编号 */
	private String contactId;
	/** 联系人列表是否已请求过 */
	private boolean isPostAddress = false;
	/** 病情描述 */
	private String patientDisease;
	/** 档案编号 */
	private String recordId;

	/** 输入法管理器 */
	private InputMethodManager imm;
	/**
	 * Window decor view used as the anchor for popups; it is fetched again in onResume.
	 */
	private View view;
	/** 弹窗管理control */
	private PopManager pop;
	/** 患者类型 */
	private String type;
	/** 姓名列表 */
	private List<AddressListEntity> list;
	/**
	 * Row last tapped in the name popup; it stays set between openings until another row is
	 * tapped.
	 */
	private AddressListEntity address;
	private PatientArchivesEntity pae;
	/** 类型名称 */
	private String typeName;
	/** 公开或私密 */
	private boolean isOpen = true;

	/** 网络请求返回统一处理者 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// The loading dialog is dismissed before the null check, so it also closes when the
			// request fails.
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				// Only add and update check isSuccess; on success they hand back distinct result
				// codes, 38 and 77.
				case ADD:
					if (serverJson.isSuccess()) {
						IntentUtils.jumpActivity_Result(AddArchivesActivity.this, 38);
					}
					break;
				case UPDATE:
					if (serverJson.isSuccess()) {
						IntentUtils.jumpActivity_Result(AddArchivesActivity.this, 77);
					}
					break;
				// Code 0 carries the contact list; a null parse still marks it fetched but shows
				// no popup.
				case 0:
					isPostAddress = true;
					list = MyJsonBiz.strToList(serverJson.data, AddressListEntity.class);
					if (list != null) {
						showAddrName();
					}
					break;

				case QUERY:
					// The record reply fills the form only when it parses into a
					// PatientArchivesEntity.
					pae = MyJsonBiz.strToBean(serverJson.data, PatientArchivesEntity.class);
					if (pae != null) {
						setView();
					}
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.archives_title);

		pop = new PopManager(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		view = getWindow().getDecorView();
		if (getIntent() != null) {
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
			recordId = getIntent().getStringExtra("recordId");
			// In edit mode the patient can't be changed, so the picker arrow and add-contact
			// button are hidden and the record is requested at once.
			if (isUpdate) {
				setBaseTitle("修改档案");
				downImg.setVisibility(View.GONE);
				addImg.setVisibility(View.GONE);
				submitBtn.setText("修改档案");
				postPatient();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		view = getWindow().getDecorView();
	}

	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.nameLayout)
	public void nameLayout(View btn) {
		// Name selection is ignored in edit mode, where the name comes from the loaded record.
		if (!isUpdate) {
			if (!isPostAddress) {
				postAddress();
			} else {
				if (list != null) {
					showAddrName();
				}
			}
		}
	}

	@OnClick(R.id.addContacts)
	public void addContacts(View btn) {
		IntentUtils.jumpActivity_ForResult(this, AddAddressActivity.class, 122, false);
	}

	@OnClick(R.id.typeLayout)
	public void typeLayout(View btn) {
		showType();
	}

	@OnClick(R.id.publicLayout)
	public void publicLayout(View btn) {
		publicImg.setImageResource(R.drawable.round_check);
		privateImg.setImageResource(R.drawable.round_uncheck);
		isOpen = true;
	}

	@OnClick(R.id.privateLayout)
	public void privateLayout(View btn) {
		publicImg.setImageResource(R.drawable.round_uncheck);
		privateImg.setImageResource(R.drawable.round_check);
		isOpen = false;
	}

	@OnClick(R.id.creatBtn)
	public void creatArchivers(View btn) {
		patientDisease = introTv.getText().toString().trim();
		// Edit mode skips the contact check because the update is keyed by recordId instead.
		if (!isUpdate) {
			if (contactId == null || "".equals(contactId)) {
				ToastShower.showToastShort(this, "未选择患者姓名");
				return;
			}
		}
		if (type == null || "".equals(type)) {
			ToastShower.showToastShort(this, "未选择患者类型");
			return;
		}
		// Trimming above means a description of only spaces counts as empty.
		if (patientDisease.equals("")) {
			ToastShower.showToastShort(this, "病情描述未填写");
		} else {
			postData();
		}
	}

	/**
	 * @description：修改档案时显示已有的档案信息
	 */
	private void setView() {
		// Copying patientDisease and type from the record lets the user submit without picking the
		// type again.
		if (isUpdate) {
			patientDisease = pae.getPatientDisease();
			type = String.valueOf(pae.getRecordType());
			ViewBiz.setText(nameTv, pae.getName(), "");
			ViewBiz.setText(genderTv, pae.getSex().equals("MALE") ? "男" : "女", "");
			ViewBiz.setText(ageTv, pae.getAge() + "岁", "");
			ViewBiz.setText(typeTv, RecordBiz.getType(pae.getRecordType()), "");
			ViewBiz.setText(introTv, pae.getPatientDisease(), "");
			// isOpen 0 means private; any other value is shown as public.
			if (pae.getIsOpen() == 0) {
				publicImg.setImageResource(R.drawable.round_uncheck);
				privateImg.setImageResource(R.drawable.round_check);
				isOpen = false;
			} else {
				publicImg.setImageResource(R.drawable.round_check);
				privateImg.setImageResource(R.drawable.round_uncheck);
				isOpen = true;
			}
		}
	}

	/** 获取联系人信息 */
	private void postAddress() {
		RequestParams params = new RequestParams();
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("http://www.care-server.example:8080/care-patient/patient/contact/list/" + getPatientId());
		loading.show();
	}

	/** 请求修改的档案信息 */
	private void postPatient() {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("http://www.care-server.example:8080/care-patient/pcr/queryPatientFileDetail", QUERY);
		loading.show();
	}

	/** 提交数据 */
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("patientDisease", patientDisease);
		params.put("recordType", type);
		params.put("isOpen", isOpen ? "1" : "0");
		BaseAsynImpl ba = new BaseAsynImpl(this, params, handler);
		// Each mode adds its own key: recordId for update, contactId for add. For example, a
		// private wound archive posts recordType "1" and isOpen "0".
		if (isUpdate) {
			params.put("recordId", recordId);
			ba.postServer("http://www.care-server.example:8080/care-patient/pcr/update", UPDATE);
		} else {
			params.put("contactId", contactId);
			ba.postServer("http://www.care-server.example:8080/care-patient/patientContactRecord/add", ADD);
		}
		loading.show();
	}

	private void showAddrName() {
		hidenKeyboard();
		List<String> addrList = new ArrayList<String>();
		// Popup rows follow the order of list, so a tapped position indexes straight back into it.
		for (AddressListEntity ale : list) {
			addrList.add(ale.getName());
		}
		pop.changeData(addrList);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(int position) {
				address = list.get(position);
			}

			@Override
			public void onSaveClick() {
				if (address == null) {
					ToastShower.showToastShort(getApplicationContext(), "您尚未设置姓名");

				} else {
					// Saving copies the contact's id, name and gender onto the form; age is filled
					// in only when a birthday is present, and a birthday that can't be parsed
					// leaves the age blank.
					contactId = address.getId() + "";
					ViewBiz.setText(nameTv, address.getName(), "");
					ViewBiz.setText(genderTv, address.getSex().equals("MALE") ? "男" : "女", "");
					try {
						if (!StringUtils.isEmpty(address.getBirthday())) {
							CalculateAge.getAge(address.getBirthday());
							ViewBiz.setText(ageTv, CalculateAge.getAge(address.getBirthday()) + "岁", "");
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void showType() {
		hidenKeyboard();
		final List<String> typeList = new ArrayList<String>();
		typeList.add("伤口");
		typeList.add("PICC");
		typeList.add("妇幼");
		typeList.add("慢性");
		typeList.add("其他");
		pop.changeData(typeList);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setOnPopupWindowClickListener(new PopManager.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(int position) {
				// The position maps to a one-based code: tapping the third row, "妇幼", gives type
				// "3".
				type = (position + 1) + "";
				typeName = typeList.get(position);
			}

			@Override
			public void onSaveClick() {
				// If no row was tapped, type still holds any earlier value, so save is rejected
				// only when nothing was ever chosen.
				if (type == null || "".equals(type)) {
					ToastShower.showToastShort(getApplicationContext(), "您尚未设置类型");
				} else {
					ViewBiz.setText(typeTv, typeName, "");
				}
			}
		});
	}

	/**
	 * @description:软键盘隐藏的封装
	 */
	private void hidenKeyboard() {
		// Hiding needs the focused view's window token, so nothing is done when no view has focus.
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 76 clears the cache and fetches the contact list again, so the new contact
		// can be picked.
		if (resultCode == 76) {
			isPostAddress = false;
			postAddress();
		}
	}

}
