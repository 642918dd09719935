/*
 * Runs the patient sign-up screen, where a mobile number gets a verification code and then an
 * account is created. sendVerifyCode checks the number and posts it to the code endpoint. The send
 * button stays disabled until the request fails or the 60-second countdown in time ends. register
 * checks the form fields in a fixed order and posts the number, the code and an MD5 hash of the
 * password. It closes the screen once the server reports success.
 */
package com.jallara.recovery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import elraRen.utils.UtilMD5;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.common.NoteCodeTimeCount;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.vo.http.BaseVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BaseActivity {

	private Button sendVerifyCodeBtn;
	private EditText usernameEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	private String REGISTER_VERIFY_CODE_URL=WebUrl.getUrl()+"/patient/account/register/verifyCode/";
	private String REGISTER_URL=WebUrl.getUrl()+"/patient/account/register";
	/**
	 * Countdown that owns the send button's state while a code is valid; built in onCreate, so
	 * findViews must run first or it would hold a null button.
	 */
	private NoteCodeTimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_activity);
		findViews();
		/**
	   	 * 倒计时按钮
	   	 */
		time = new NoteCodeTimeCount(sendVerifyCodeBtn, 60 * 1000, 1000,
				R.drawable.comm_green_button,
				R.drawable.comm_gray_button_noselect);
	}
	private void findViews() {
		sendVerifyCodeBtn = (Button) findViewById(R.id.sendVerifyCodeBtn);
		usernameEdit = (EditText) findViewById(R.id.username);
		verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordAgainEdit = (EditText) findViewById(R.id.passwordAgain);
	}
	
	public void sendVerifyCode(View v){
		String mobile=usernameEdit.getText().toString();
		// A number that fails the check is cleared from the field so the user retypes it, and
		// nothing is sent.
		if(!UtilString.isMobileNO(mobile)){
			Toast.makeText(this, "当前号码不是手机号，请重新输入！", Toast.LENGTH_SHORT).show();
			usernameEdit.setText("");
			return;
		}else{
			// Disabled before the request so repeated taps cannot fire duplicate sends; every
			// failure path below turns it back on.
			sendVerifyCodeBtn.setClickable(false);
			UtilHandlerStr utilHandler=new UtilHandlerStr(this);
			// The mobile number travels as the last path segment of the URL, not as a form
			// parameter.
			utilHandler.netPostLoad(REGISTER_VERIFY_CODE_URL+mobile, false, new UtilHandlerStr.CallBackHandlerStr() {
				
				@Override
				public void networkError() {
					sendVerifyCodeBtn.setClickable(true);
				}
				
				@Override
				public void loadFail() {
					sendVerifyCodeBtn.setClickable(true);
					AlertUtil.toastShort(UserRegisterActivity.this, "发送验证码失败！");
				}
				
				@Override
				public void loadContent(String result) {
					if(!UtilString.isEmpty(result)){
						BaseVO vo=JSON.parseObject(result, BaseVO.class);
						if(vo.isSuccess()){
							// On success the button is left disabled; the countdown's onFinish
							// re-enables it.
							time.start();
							AlertUtil.toastShort(UserRegisterActivity.this, vo.getErrMsg());
						}else{
							sendVerifyCodeBtn.setClickable(true);
							AlertUtil.toastShort(UserRegisterActivity.this, vo.getErrMsg());
						}
					}else{
						// An empty response body is handled like a failed load, which restores the
						// button and shows the failure toast.
						loadFail();
					}
				}
			});
		}
	}

	public void register(View v){
		String mobileNo=usernameEdit.getText().toString();
		String verifyCode=verifyCodeEdit.getText().toString();
		String password=passwordEdit.getText().toString();
		String rePassword=passwordAgainEdit.getText().toString();
		// Checks stop at the first failure, so only one message shows: empty number, invalid
		// number, empty code, empty passwords, length, then match.
		if(UtilString.isEmpty(mobileNo)){
			AlertUtil.toastShort(this, "手机号不能为空！");
			usernameEdit.setText("");
			return;
		}else if(!UtilString.isMobileNO(mobileNo)){
			AlertUtil.toastShort(this, "当前号码不是手机号！");
			usernameEdit.setText("");
			return;
		}else if(UtilString.isEmpty(verifyCode)){
			AlertUtil.toastShort(this, "验证码不能为空！");
			return;
		}else if(UtilString.isEmpty(password)){
			AlertUtil.toastShort(this, "输入密码不能为空！");
			return;
		}else if(UtilString.isEmpty(rePassword)){
			AlertUtil.toastShort(this, "再次输入密码不能为空！");
			return;
		}else if(password.length()<6||password.length()>16){
			AlertUtil.toastShort(this, "输入密码长度为6~16位！");
			return;
		}else if(!password.equals(rePassword)){
			AlertUtil.toastShort(this, "两次密码输入不一致！");
			return;
		}else{
			final UtilHandlerStr utilHandlerStr=new UtilHandlerStr(this);
			Map<String,String> params=new HashMap<String, String>();
			params.put("verifyCode", verifyCode);
			params.put("mobileNo", mobileNo);
			// Only the MD5 hash of the password is sent, never the typed text.
			params.put("password", UtilMD5.getMD5Str(password));
			utilHandlerStr.netPostLoad(REGISTER_URL, params, false,new UtilHandlerStr.CallBackHandlerStr() {
				
				@Override
				public void networkError() {
					
				}
				
				@Override
				public void loadFail() {
					
				}
				
				@Override
				public void loadContent(String result) {
					if(!UtilString.isEmpty(result)){
						BaseVO vo=JSON.parseObject(result, BaseVO.class);
						if(vo.isSuccess()){
							AlertUtil.toastShort(UserRegisterActivity.this, "注册成功啦！现在就去登录吧");
							// Closing the activity returns the user to whichever screen opened
							// registration.
							finish();
						}else{
							AlertUtil.toastShort(UserRegisterActivity.this, vo.getErrMsg());
						}
					}
				}
			}, false);
		}
	}
}
