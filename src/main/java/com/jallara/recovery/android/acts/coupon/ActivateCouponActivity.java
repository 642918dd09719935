/*
 * Screen where the patient enters a coupon redemption code and posts it, with their patient id, to
 * the coupon activate endpoint. The click handler trims and checks the code, postData sends the
 * request and shows the loading dialog, and the handler closes that dialog and shows a success
 * toast when the reply's what is 0.
 */
package com.jallara.recovery.android.acts.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

/**
 * 打开优惠券
 */
@ContentView(R.layout.nursing_coupon_activate)
public class ActivateCouponActivity extends BaseActivity
{
	@InjectView(R.id.coupon_code)
	private EditText codeEt;
	
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.coupon_open_title);
	}
	
	@OnClick(R.id.img_left)
	public void goBack(View btn)
	{
		IntentUtils.jumpActivity_Result(ActivateCouponActivity.this, 24);
	}
	
	@OnClick(R.id.btn_exchange)
	public void activateCoupon(View btn)
	{
		// The code is trimmed, so input made only of spaces counts as empty and is never posted.
		code = codeEt.getText().toString().trim();
		if("".equals(code))
		{
			CustomCenterToast.show(ActivateCouponActivity.this, "兑换码为空哦", 2000);
		}
		else
		{
			postData();
		}
	}
	
	private void postData()
	{
		RequestParams params_first = new RequestParams();
		params_first.put("patientId", getPatientId());
		params_first.put("code", code);
		
		// The handler field receives the server reply, so its messages drive the result shown on
		// this screen.
		new BaseAsynImpl(ActivateCouponActivity.this, params_first, handler).postServer("http://api.nursing-service.example:8080/care-patient/coupon/activate");
		// The loading dialog is shown after the request starts; the handler dismisses it for every
		// reply, whatever its what value.
		loading.show();
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ServerJson obj = (ServerJson)msg.obj;
			loading.dismiss();
			
			switch(msg.what)
			{
			// Only what 0 gives feedback; any other value just closes the loading dialog with no
			// message.
			case 0:
				CustomCenterToast.show(ActivateCouponActivity.this, "兑换成功", 2000);
				break;
			default:
				break;
			}
		}
	};
}
