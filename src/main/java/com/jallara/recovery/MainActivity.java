/*
 * Login screen. login checks that both fields are non-empty, hides the keyboard and posts the
 * mobile number with a UtilMD5.getMD5Str-hashed password. On success it caches the login and
 * account data, sets the global login flags and finishes with result Const.FROM_LOGIN; goBack and
 * the back key finish with that same result. The screen also registers itself in
 * ActivityReference.mainActivity and hands ForgetPasswordActivity and UserRegisterActivity to
 * UtilNextView.nextView.
 */
package com.jallara.recovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import elraRen.UIutils.tabHost.view.UITabActivity;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.MyApplication;
import elraRen.utils.UtilMD5;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.RemoteResourceUtil;
import com.jallara.recovery.vo.http.LoginAccountBean;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private static final String LOGIN_REQ_URL = WebUrl.getUrl()+"/patient/account/login";
	private EditText usernameEdit, passwordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//实例化获取远程资源的地址
		RemoteResourceUtil.getMediaUrl(this);
	
		usernameEdit = (EditText)findViewById(R.id.username);
		passwordEdit = (EditText)findViewById(R.id.password);
		autoLogin();
		// Set after autoLogin, as the last step of onCreate, so the static reference is assigned
		// only once setup has run.
		ActivityReference.mainActivity = this;
	}
	
	private void autoLogin() {
	}

	/**
	 * 登陆事件
	 * @param v
	 */
	public void login(View v) {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only emptiness is checked here; the mobile format is not validated before the request.
		if(UtilString.isEmpty(username) || UtilString.isEmpty(password)){
			 Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
			 return ;
		}
		//隐藏软件盘
		AlertUtil.hideSoftInput(this, usernameEdit);
		AlertUtil.hideSoftInput(this, passwordEdit);
		loginHttp(username, password);
	}
	
	private void loginHttp(final String username,final String password) {	
		UtilHandlerStr request = new UtilHandlerStr(this);
		Map<String,String> jsonBody = new HashMap<String,String>();
		jsonBody.put("mobileNo", username);
		jsonBody.put("password", UtilMD5.getMD5Str(password));
		request.netPostLoad(LOGIN_REQ_URL, jsonBody, false, new UtilHandlerStr.CallBackHandlerStr() {
			
			@Override
			public void networkError() {}
			
			@Override
			public void loadFail() {
				Toast.makeText(MainActivity.this,"连接错误",Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void loadContent(String result) {
				// An empty response does nothing: no toast is shown and the activity stays open.
				if(!UtilString.isEmpty(result)){
					LoginAccountBean bean = JSON.parseObject(result, LoginAccountBean.class);
					if(bean.isSuccess()) {
						// Caching and flags are set before setResult and finish, so the caller
						// already sees IS_LOGIN and FROM_LOGIN as true when it handles the result.
						CacheUtil.saveLoginInfo(username,password);
		    			CacheUtil.saveAccountInfo(bean.getData());
		    	    	MyApplication.IS_LOGIN = true;
						UITabActivity.FROM_LOGIN = true;//表示fromMain或fromLogin  需要刷新
						setResult(Const.FROM_LOGIN, getIntent());
		    	    	finish();
					} else {
						AlertUtil.toastShort(MainActivity.this, bean.getErrMsg());
					}
				}
			}
		}, true);
	}
	
	public void forgetPassword(View v){
		UtilNextView.nextView(this, ForgetPasswordActivity.class);
	}
	
	public void showRegisterActivity(View v){
		UtilNextView.nextView(this, UserRegisterActivity.class);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(null);
		}
		return false;
	}
	
	 /**
     * 设置结果码5后返回
     */
    public void goBack(View v) {
    	// Overrides the base goBack without its fade transition. It always returns
    	// Const.FROM_LOGIN with the launching intent, so the result code alone does not tell a
    	// login from a back-out.
    	setResult(Const.FROM_LOGIN, getIntent());
    	finish();
    }
	
}
