/*
 * Registers a new account by first requesting a verification code for the mobile number, then
 * posting the code, number, salerCode, MD5-hashed password and a fixed regType. Code requests
 * follow the same 30-second limit kept in lastSendTime. Both requests report to one handler; the
 * registration request is tagged REGBTN, and that branch calls toLogin, which passes result code
 * 66 so LoginActivity shows a success toast.
 */
package com.jallara.recovery.android.acts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.MD5;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

/**
 * @Desc：注册界面
 */
@ContentView(R.layout.nursing_register)
public class RegisterActivity extends BaseActivity{

	@InjectView(R.id.username) private EditText usernameEt;
	@InjectView(R.id.verifyCode) private EditText codeEt;
	@InjectView(R.id.password) private EditText passwordEt;
	@InjectView(R.id.passwordAgain) private EditText passwordAgainEt;
	@InjectView(R.id.salerCode) private EditText salerCodeEt;
	@InjectView(R.id.submit) private Button subBtn;
	private String username,code,password,passwordAgain,salerCode;
	/**
	 * Milliseconds of the last accepted code request; 0 at start so the first request is never
	 * held back.
	 */
	private long lastSendTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.reg_submit);
	}
	
	@OnClick(R.id.right)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	@OnClick(R.id.btn_send_code)
	public void sendCode(View btn){
		username = usernameEt.getText().toString().trim();
		boolean bool=LoginBiz.checkSendCode(this, username);
		if(bool){
			// Example: after a send at t, a click at t+25000 gives 25000, not above 30000, so only
			// the repeat-warning toast appears.
			if(System.currentTimeMillis()-lastSendTime>30000){
				lastSendTime=System.currentTimeMillis();
				postSendCode();
			}else{
				CustomToast.show(this, "请勿重复发送验证码", 2000);
			}
		}
		
	}
	
	@OnClick(R.id.submit)
	public void registerUser(View btn){
		username = usernameEt.getText().toString().trim();
		code = codeEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		passwordAgain = passwordAgainEt.getText().toString().trim();
		// salerCode is posted as typed, even when empty, because checkRegister only checks the
		// other four values.
		salerCode = salerCodeEt.getText().toString().trim();
		boolean check = LoginBiz.checkRegister(this,username,code,password,passwordAgain);
		if(check){
			subBtn.setEnabled(false);
			postRegister();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is never read here, so no branch depends on a reply body.
			loading.dismiss();
			switch (msg.what) {
				case 0:
					CustomCenterToast.show(getApplicationContext(), "验证码发送成功", 2000);
					break;
				// Both failure cases turn subBtn back on after registerUser disabled it; case 0
				// leaves it alone because it answers the code request.
				case Constants.HTTP_ERR:
					subBtn.setEnabled(true);
					break;
				case Constants.HTTP_FAIL:
					subBtn.setEnabled(true);
					break;
				case REGBTN:
					toLogin();
					break;
			} } };
		
	private void postSendCode(){
		BaseAsyn ba=new BaseAsynImpl(this,new RequestParams(),handler);
		ba.postServer("http://www.care-service.example:8080/care-patient/patient/account/reg/verifyCode/"+username);
		loading.show();
    }
	
	private void postRegister(){
        RequestParams params=new RequestParams();
        params.put("verifyCode", code);
        params.put("mobileNo", username);
        params.put("salerCode", salerCode);
        params.put("password", MD5.encode(password));
        // regType is always ANDROID from this screen.
        params.put("regType","ANDROID");
        BaseAsyn ba=new BaseAsynImpl(this,params,handler);
        ba.postServer("http://www.care-service.example:8080/care-patient/patient/account/reg",REGBTN);
        loading.show();
    }
	
	private void toLogin(){
		IntentUtils.jumpActivity_Result(this, 66);
	}
	
	/**
	 * Same value as REST in PasswordActivity; it only has to differ from 0 and the HTTP constants
	 * in this switch, since duplicate case labels do not compile.
	 */
	private static final int REGBTN=44;
}
