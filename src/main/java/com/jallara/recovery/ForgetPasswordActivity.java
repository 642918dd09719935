/*
 * Lets a user reset a forgotten password by mobile number. sendVerifyCode checks the number and
 * posts it to the verify-code endpoint; resetPassword checks all four fields and posts the number,
 * the hashed new password and the code. The send button stays unclickable while a code request is
 * pending and after it succeeds, when the NoteCodeTimeCount is started; every failure path makes
 * it clickable again. After a successful reset the activity finishes one second later.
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
import com.jallara.recovery.vo.http.BaseVO;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity{
	/**
	 * The mobile number is appended directly after the trailing slash of this path rather than
	 * sent as a request parameter.
	 */
	private static String RESET_PASSWORD_VERIFY_CODE_URL = WebUrl.getUrl()+"/patient/account/resetpwd/verifyCode/";
	private static String RESET_PASSWORD_URL = WebUrl.getUrl()+"/patient/account/resetpwd";
	
	private EditText username,verifyCode,password,passwordAgain;
	private Button sendVerifyCodeBtn;
	private NoteCodeTimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		
		sendVerifyCodeBtn = (Button)findViewById(R.id.sendVerifyCodeBtn);
		username = (EditText)findViewById(R.id.username);
		verifyCode = (EditText)findViewById(R.id.verifyCode);
		password = (EditText)findViewById(R.id.password);
		passwordAgain = (EditText)findViewById(R.id.passwordAgain);
		
		// Built once here and reused. It is given 1000 * 60 = 60000 and 1000 plus the two button
		// drawables, and is started only after the server accepts a code request.
		time = new NoteCodeTimeCount(sendVerifyCodeBtn, 1000 * 60, 1000,R.drawable.comm_green_button,R.drawable.comm_gray_button_noselect);
	}
	
	public void sendVerifyCode(View v){
		String mobile = username.getText().toString();
		if(!UtilString.isMobileNO(mobile)){
			Toast.makeText(this,"当前号码不是手机号，请重新输入！",Toast.LENGTH_SHORT).show();
			username.setText("");
			return ;
		}
		
		// Blocks repeat taps while the request is in flight. Each failing branch below makes the
		// button clickable again; the success branch leaves it blocked and starts time instead.
		sendVerifyCodeBtn.setClickable(false);
		UtilHandlerStr request = new UtilHandlerStr(this);
		request.netPostLoad(RESET_PASSWORD_VERIFY_CODE_URL + mobile,false, new UtilHandlerStr.CallBackHandlerStr() {
			
			@Override
			public void loadFail() {
				sendVerifyCodeBtn.setClickable(true);
				Toast.makeText(ForgetPasswordActivity.this,"发送验证码失败！",Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void loadContent(String result) {
				BaseVO bean = JSON.parseObject(result, BaseVO.class);
				// A null parse result is treated like a transport failure, so the button is
				// re-enabled and the failure toast is shown.
				if(bean == null) {
					loadFail();
				}else if(bean.isSuccess()) {
					time.start();
					Toast.makeText(ForgetPasswordActivity.this, bean.getErrMsg(), Toast.LENGTH_SHORT).show();;
				}else {
					sendVerifyCodeBtn.setClickable(true);
					Toast.makeText(ForgetPasswordActivity.this, bean.getErrMsg(), Toast.LENGTH_SHORT).show();;
				}
			}
			
			@Override
			public void networkError() {
				loadFail();
			}
		});
	}
	
	
	public void resetPassword(View v){
		String newPassword = password.getText().toString();
		String reNewPassword = passwordAgain.getText().toString();
		String mobile = username.getText().toString();
		String code = verifyCode.getText().toString();
		// Checks run in this order and only the first failing one is reported. For example, a
		// 5-character password with a mismatched repeat reports the length rule, not the mismatch.
		if(UtilString.isEmpty(mobile)){
			Toast.makeText(this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
			username.setText("");
		} else if(!UtilString.isMobileNO(mobile)){
			Toast.makeText(this,"当前号码不是手机号！",Toast.LENGTH_SHORT).show();
			username.setText("");
		}else if(UtilString.isEmpty(code)){
			Toast.makeText(this,"验证码不能为空！",Toast.LENGTH_SHORT).show();
		} else if(UtilString.isEmpty(newPassword)){
			Toast.makeText(this,"输入新密码不能为空！",Toast.LENGTH_SHORT).show();
		}else if(UtilString.isEmpty(reNewPassword)){
			Toast.makeText(this,"再次输入新密码不能为空！",Toast.LENGTH_SHORT).show();
		} else if(!(newPassword.length()>=6&&newPassword.length()<=16)){
			Toast.makeText(this,"输入新密码长度为6~16位！",Toast.LENGTH_SHORT).show();
		}else if(!newPassword.equals(reNewPassword)){
			Toast.makeText(this,"两次密码输入不一致！",Toast.LENGTH_SHORT).show();
		} else{
			UtilHandlerStr request = new UtilHandlerStr(this);
			Map<String,String> params = new HashMap<String,String>();
			params.put("mobileNo", mobile);
			// Only the UtilMD5.getMD5Str result of the new password goes into the request body.
			params.put("newPassword", UtilMD5.getMD5Str(newPassword));
			params.put("verifyCode", code);
			request.netPostLoad(RESET_PASSWORD_URL, params, false, new UtilHandlerStr.CallBackHandlerStr() {
				
				@Override
				public void networkError() {}
				
				@Override
				public void loadFail() {
					Toast.makeText(ForgetPasswordActivity.this,"重置密码失败！",Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void loadContent(String result) {
					if(!UtilString.isEmpty(result)){
						BaseVO bean = JSON.parseObject(result, BaseVO.class);
						if(bean.isSuccess()) {
							Toast.makeText(ForgetPasswordActivity.this,"密码重置成功，现在就去登录！",Toast.LENGTH_SHORT).show();
							// The TimerTask runs on the Timer's own background thread and delays
							// finish() by 1000 ms, so the success toast appears before the screen
							// closes.
							TimerTask task = new TimerTask(){
							    public void run() {
							    	finish();
							    }
							};
							new Timer().schedule(task, 1000);
						}else {
							Toast.makeText(ForgetPasswordActivity.this,bean.getErrMsg(),Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ForgetPasswordActivity.this,"重置密码失败！",Toast.LENGTH_SHORT).show();
					}
				}
			}, true);
		}

	}
	
	
}
