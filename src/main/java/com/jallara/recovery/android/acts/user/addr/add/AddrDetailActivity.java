/*
 * Takes a typed address, refuses an empty one, and opens the map screen to confirm it. When the
 * map screen returns result code 200, its Intent, holding address, latitude and longitude, is
 * passed back unchanged to this screen's caller with the same code.
 */
package com.jallara.recovery.android.acts.user.addr.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.views.CustomToast;

@ContentView(R.layout.nursing_user_addr_detail)
public class AddrDetailActivity extends BaseActivity {

	@InjectView(R.id.addressEdit)
	private EditText addressEt;

	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_addr_detail);
		setRight(getResources().getString(R.string.okay));
	}

	@OnClick(R.id.cancel_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.right_btn)
	public void rightConfirm(View btn) {
		address = addressEt.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty.
		if (address.length() == 0) {
			CustomToast.show(this, "请先填写地址信息", 2000L);
		} else {
			Intent in = new Intent(this, BaiduLocationActivity.class);
			in.putExtra("address", address);
			// Request code 30 must match the check in onActivityResult.
			startActivityForResult(in, 30);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 30) && resultCode == 200) {
			// The data is forwarded as-is, so AddAddressActivity reads the extras the map screen
			// wrote. Any other result leaves this screen open.
			setResult(200, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
