/*
 * Collects a new contact address and posts it with the user id from CacheUtil. Fields build up in
 * the params map from three sources: the sex wheel popup, the result of a two-step pick flow, and
 * the text fields read at submit time. In the pick flow, this activity starts
 * ConfirmAddressActivity, which starts BaiduLocationActivity and forwards its result back.
 * submitAddressInfo checks name, address and phone in that order, disables the pressed button and
 * posts the map. On a success reply it sets result code 2 and closes.
 */
package com.jallara.recovery.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import elraRen.UIutils.popupWindow.MyPopupWindowBase;
import com.jallara.recovery.android.wheelview.WheelView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.PopupWheelAdapter;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.vo.enums.SexType;
import com.jallara.recovery.vo.http.BaseVO;

import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends BaseActivity{
	public static String ADD_CONTACT_ADDRESS = WebUrl.getUrl()+"/patient/contact/add";
	private EditText nameEdit;
	private TextView addressEdit;
	private EditText phoneEdit;
	private TextView sexText;
	private MyPopupWindowBase sexPopup;
	private LinearLayout rootActivityView;
	/**
	 * The popup, the activity result and submit all share this map. Keys are only added or
	 * overwritten, so a value from an earlier attempt stays in place for the next submit.
	 */
	private Map<String,String> params = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_add_address_activity);
		nameEdit = (EditText)findViewById(R.id.nameEdit);
		addressEdit = (TextView)findViewById(R.id.addressEdit);
		phoneEdit = (EditText)findViewById(R.id.phoneEdit);
		sexText = (TextView)findViewById(R.id.sexText);
		rootActivityView = (LinearLayout)findViewById(R.id.rootActivityView);
		initSexPopup();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches the call in showConfirmAddress, and 200 is the code
		// ConfirmAddressActivity forwards; any other result leaves params unchanged. A missing
		// coordinate defaults to 0, which String.valueOf stores as "0.0".
		if(requestCode == 100 && resultCode == 200){//从百度地图中返回
			params.put("address", data.getStringExtra("address"));
			params.put("geoLat", String.valueOf(data.getDoubleExtra("geoLat", 0)));
			params.put("geoLng", String.valueOf(data.getDoubleExtra("geoLng", 0)));
			// The label shows the stored address, which is the value submitAddressInfo checks for.
			addressEdit.setText(params.get("address"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initSexPopup() {
		sexPopup = new MyPopupWindowBase(this, R.layout.comm_popup,R.style.popupWindowAnimationToDown);
		final WheelView wheel = (WheelView) sexPopup.findViewById(R.id.wheel);
		wheel.setVisibleItems(3);
		wheel.setWheelBackground(R.drawable.wheel_bg_holo);
		wheel.setWheelForeground(R.drawable.wheel_val_holo);
		wheel.setShadowColor(0xCECECE, 0xCECECE, 0xCECECE);
		final String[] sexes = new String[] { "男", "女" };
		wheel.setViewAdapter(new PopupWheelAdapter(this, sexes));
		wheel.setCurrentItem(0);
		Button savebtn = (Button) sexPopup.findViewById(R.id.save);
		savebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = wheel.getCurrentItem();
				// The wheel index selects from sexes, so index 0 stores MALE and index 1 stores
				// FEMALE. The sex key is set only after save is pressed, and submit does not check
				// it.
				if(sexes[index].equals("男")){
					params.put("sex", SexType.MALE.toString());
				}else{
					params.put("sex", SexType.FEMALE.toString());
				}
				sexText.setText(sexes[index]);
				sexPopup.dismiss();
			}
		});
	}
	
	public void showSexPopup(View v){
		AlertUtil.hideSoftInput(this, rootActivityView);
		sexPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	
	public void showConfirmAddress(View v){//跳转到 confirmAddressActivity
		Bundle bundle = new Bundle();
		// Passes the current label text so the confirm screen starts with it filled in.
		bundle.putString("address", addressEdit.getText().toString());
		UtilNextView.nextViewForResult(this, ConfirmAddressActivity.class,bundle,100);
	}
	
	public void submitAddressInfo(View v){
		String name = nameEdit.getText().toString();
		if(UtilString.isEmpty(name)){
			AlertUtil.toastShort(this, "姓名不能为空！");
			return ;
		}
		params.put("name", name);
		// Address presence is tested by key, not by label text: only a returned pick result puts
		// it into params.
		if(!params.containsKey("address")){
			AlertUtil.toastShort(this, "地址不能为空！");
			return ;
		}
		String phone = phoneEdit.getText().toString();
		if(UtilString.isEmpty(phone)){
			AlertUtil.toastShort(this, "联系电话不能为空！");
			return ;
		}
		// The button stays disabled while the post is in flight. The callbacks below re-enable it
		// on network error, on load failure and on non-success replies.
		final Button bt = (Button) v;
		if(bt != null){
			bt.setEnabled(false);
		}
		params.put("phone", phone);
		params.put("patientId", String.valueOf(CacheUtil.getUserId()));
		UtilHandlerStr utilHandler = new UtilHandlerStr(this);
		utilHandler.netPostLoad(ADD_CONTACT_ADDRESS, params, false, new UtilHandlerStr.CallBackHandlerStr() {
			
			@Override
			public void networkError() {
				bt.setEnabled(true);
			}
			
			@Override
			public void loadFail() {
				bt.setEnabled(true);
			}
			
			@Override
			public void loadContent(String result) {
				if(!UtilString.isEmpty(result)){
					BaseVO vo = JSON.parseObject(result,BaseVO.class);
					if(vo.isSuccess()){
						AlertUtil.toastShort(AddAddressActivity.this, "常用地址添加成功！");
						// Result code 2 and the original intent go back to whatever started this
						// activity.
						setResult(2, getIntent());
						finish();
						bt.setEnabled(true);
					}else{
						bt.setEnabled(true);
						AlertUtil.toastShort(AddAddressActivity.this, vo.getErrMsg());
					}
				}
				
			}
		}, false);
	}
}
