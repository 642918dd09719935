/*
 * Collects a mobile number and password, checks them with LoginBiz, posts them with the password
 * MD5-hashed, and on success stores the session in preferences before leaving. Two intent extras
 * read in onCreate steer the exits: isAreaLogined turns back into a process exit and sends success
 * to MainActivity, while isLogout adds a call with result code 40 when leaving. Replies arrive
 * through handler, which turns the login button back on in every failure branch and calls toSave
 * on case 0. Result codes 66 and 67 from RegisterActivity and PasswordActivity become toasts in
 * onActivityResult.
 */
package com.jallara.recovery.android.acts;

import android.content.Intent;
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
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.UserEntity;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

/**
 * @Desc：登录页面
 */
@ContentView(R.layout.nursing_login)
public class LoginActivity extends BaseActivity{

	/**
	 * Filled on each login click and read again by postData and toSave; the disabled button keeps
	 * a second click from replacing them while a request is out.
	 */
	private String username,password; //用户名，密码
	@InjectView(R.id.username) private EditText usernameEt;
	@InjectView(R.id.password) private EditText passwordEt;
	@InjectView(R.id.login_btn) private Button loginBtn;
	private UserEntity user;
	/**
	 * True when started with the isAreaLogined extra; it hides the left title control, makes exit
	 * end the process and sends a successful login to MainActivity instead of returning a result
	 * code.
	 */
	private boolean isAreaLogined;
	private boolean isLogout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.login_title);
		setRight(getResources().getString(R.string.reg_submit));
		isAreaLogined = getIntent().getBooleanExtra("isAreaLogined", false);
		isLogout = getIntent().getBooleanExtra("isLogout", false);
		if(isAreaLogined){
			setLeftVisible(false);
			DialogBiz.customDialog(this, true, "检测到用户异地登录",null, 0);
		}
	}
	
	@OnClick(R.id.right)
	public void goBack(View btn) {
		exit();
	}

	@Override
	public void onBackPressed() {
		exit();
	};
	
	/**
	 * Both the title's right control and the back key end here. With isLogout set,
	 * IntentUtils.jumpActivity_Result is called with 40 and then with 24.
	 */
	private void exit(){
		if(isAreaLogined){
			System.exit(0);
		}else{
			if(isLogout)
				IntentUtils.jumpActivity_Result(this, 40);
			IntentUtils.jumpActivity_Result(this, 24);
		}
	}

	@OnClick(R.id.goRegister)
	public void toRegister(View btn){
		IntentUtils.jumpActivity_ForResult(this,RegisterActivity.class, 26, false);
	}
	
	@OnClick(R.id.goResetPassword)
	public void toResetPassword(View btn){
		IntentUtils.jumpActivity_ForResult(this,PasswordActivity.class, 27, false);
	}
	
	@OnClick(R.id.login_btn)
	public void login(View btn){
		username = usernameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		// LoginBiz.checkLogin decides on the trimmed values; when it rejects them nothing is sent
		// and the button stays enabled.
		boolean checkLogin=LoginBiz.checkLogin(this,username,password);
		if(checkLogin){
			// Disabled before posting so a second tap cannot start a parallel request; only the
			// handler's failure branches turn it back on, and the success path leaves it off while
			// moving away.
			loginBtn.setEnabled(false);
			postData();
		}
	}

	private void postData(){
        RequestParams params=new RequestParams();
        params.put("mobileNo", username);
        // Only the MD5 hash of the password is sent; toSave stores the same hash under accountPwd.
        params.put("password", MD5.encode(password));
        BaseAsyn ba=new BaseAsynImpl(this,params,handler);
        ba.postServer("http://www.care-service.example:8080/care-patient/patient/account/login1");
        loading.show();
    }

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views. A null msg.obj is treated as a network problem whatever msg.what holds.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson=(ServerJson) msg.obj;
			loading.dismiss();
			if(serverJson==null){
				loginBtn.setEnabled(true);
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			}else{ switch (msg.what) {
				case 0:
					// toSave reads nested session user fields from the parsed UserEntity, so this
					// branch relies on the reply data carrying a complete session user.
					user =MyJsonBiz.strToBean(serverJson.data, UserEntity.class);
					toSave();
					break;
				case Constants.HTTP_ERR:
					loginBtn.setEnabled(true);
					break;
				case Constants.HTTP_FAIL:
					loginBtn.setEnabled(true);
					break;
			} } } 
  };
	
  private void toSave(){
	//保存登录信息
		PreferencesUtils.putString(this, "userImg", user.getSessionUser().getValue().getAvatarFileId());
		PreferencesUtils.putString(this, "accountName", username);	
		PreferencesUtils.putString(this, "accountPwd", MD5.encode(password));
		PreferencesUtils.putString(this, "sessionKey", user.getSessionKey());	
		PreferencesUtils.putString(this, "userName", user.getSessionUser().getValue().getMobile());	
		LoginBiz.saveLogin(this,user.getSessionUser().getValue().getNickName(),user.getSessionUser().getValue().getId()+"",user.getSessionUser().getValue().getMobile());
		// After an elsewhere-login MainActivity is opened directly; otherwise
		// IntentUtils.jumpActivity_Result is called with 42.
		if(isAreaLogined)
		IntentUtils.jumpActivity(this, MainActivity.class,true);
		else IntentUtils.jumpActivity_Result(this, 42);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	super.onActivityResult(requestCode, resultCode, data);
  	// 66 is the code RegisterActivity.toLogin passes on success and 67 the one
  	// PasswordActivity.toLogin passes; any other code, such as 24 from their back buttons, shows
  	// nothing.
  	if(resultCode==66){
  		CustomCenterToast.show(this, "恭喜您注册用户成功", 3000);
  	}else if(resultCode==67){
  		CustomCenterToast.show(this, "恭喜您修改密码成功", 3000);
  	}
  }
}
