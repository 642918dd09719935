/*
 * Middle step of the address pick flow: it shows the address text passed in and lets the user edit
 * it. On showBaiduMap it starts BaiduLocationActivity with that text under request code 100. When
 * that activity returns result 200, the data intent is passed back unchanged with the same code
 * and this screen closes, so the caller receives the location result directly.
 */
package com.jallara.recovery.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;

import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.user.addr.add.BaiduLocationActivity;

public class ConfirmAddressActivity extends BaseActivity{
	private EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_confirm_address_activity);
		addressEdit = (EditText)findViewById(R.id.addressEdit);
		String address = getIntent().getStringExtra("address");
		if(!UtilString.isEmpty(address)){
			addressEdit.setText(address);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100 && resultCode == 200){//返回到AddAddressActivity
			setResult(200, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void showBaiduMap(View v){
		String address = addressEdit.getText().toString();
		// An empty field stops here with a toast, and no activity is started.
		if(UtilString.isEmpty(address)){
			Toast.makeText(this, "地址不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("address", address);
			UtilNextView.nextViewForResult(this, BaiduLocationActivity.class, bundle, 100);
		}
	}
}
