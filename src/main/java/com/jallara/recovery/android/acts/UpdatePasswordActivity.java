/*
 * Changes the password of a logged-in user who knows the old one: number, old password and new
 * password are checked by LoginBiz.checkUpdate and posted with both passwords MD5-hashed. On a
 * successful reply toLogin shows a toast, logs the user out through LoginBiz, and two seconds
 * later opens LoginActivity with isLogout set. Whatever comes back from that login screen,
 * onActivityResult then calls IntentUtils.jumpActivity_Result with 40.
 */
package com.jallara.recovery.android.acts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

/**
 * 功能：修改密码的页面
 */
@ContentView(R.layout.nursing_update_password)
public class UpdatePasswordActivity extends BaseActivity{

	@InjectView(R.id.username) private EditText usernameEt;
	@InjectView(R.id.password) private EditText passwordEt;
	@InjectView(R.id.oldPassword) private EditText oldPasswordEt;
	@InjectView(R.id.passwordAgain) private EditText passwordAgainEt;
	@InjectView(R.id.submit) private Button subBtn;
	@InjectView(R.id.desc) private TextView descTv;
	private String username,password,passwordAgain,oldPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before descTv is used below, or the field would still be null.
		IOCView.injectView(this);
		setBaseTitle("修改密码");
		// The hint is parsed as HTML so the three font-tagged phrases render in red.
		descTv.setText(Html.fromHtml("温馨提示：如果您忘记了旧密码，请返回到<font color=red>个人中心</font>，点击<font color=red>退出登陆</font>按钮，在登陆界面点击<font color=red>忘记密码</font>。"));
	}
	
	@OnClick(R.id.right)
	public void goBack(View btn){
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	@OnClick(R.id.submit)
	public void updatePassword(View btn){
		username = usernameEt.getText().toString().trim();
		oldPassword = oldPasswordEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		passwordAgain = passwordAgainEt.getText().toString().trim();
		// checkUpdate receives the old, new and repeated password; the request is sent only when
		// it accepts them.
		boolean check = LoginBiz.checkUpdate(this,username,oldPassword,password,passwordAgain);
		if(check){
			subBtn.setEnabled(false);
			postUpdatePassword();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson=(ServerJson) msg.obj;
			loading.dismiss();
			if(serverJson==null){
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			}else{ switch (msg.what) {
					// Case 0 is the modifyPwd success; subBtn stays disabled because the screen
					// moves on to login.
					case 0:
						toLogin();
						break;
					case Constants.HTTP_ERR:
						subBtn.setEnabled(true);
						break;
					case Constants.HTTP_FAIL:
						subBtn.setEnabled(true);
						break;
			} } }
		};
		
	private void postUpdatePassword(){
        RequestParams params=new RequestParams();
        params.put("mobileNo", username);
        params.put("oldPassword", MD5.encode(oldPassword));
        params.put("newPassword", MD5.encode(password));
        BaseAsyn ba=new BaseAsynImpl(this,params,handler);
        ba.postServer("http://www.care-service.example:8080/care-patient/patient/account/modifyPwd");
        loading.show();
    }
	
	private void toLogin(){
		CustomCenterToast.show(this, "恭喜您修改密码成功", 3000);
		LoginBiz.Logout(UpdatePasswordActivity.this);
		// The two-second delay keeps the success toast visible before LoginActivity opens; the
		// user is already logged out by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent in = new Intent(UpdatePasswordActivity.this,LoginActivity.class);
				// isLogout makes LoginActivity's exit call jumpActivity_Result with 40 before 24.
				in.putExtra("isLogout", true);
				startActivityForResult(in, 41);
			}
		}, 2000);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentUtils.jumpActivity_Result(this, 40);
    }
}
