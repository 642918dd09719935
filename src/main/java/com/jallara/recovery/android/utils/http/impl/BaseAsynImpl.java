/*
 * Sends GET and POST requests with the stored session key attached and reports each outcome to the
 * caller's Handler through a Message. Each public call first checks the network. It then either
 * sends directly or, when the saved login time is too old, logs in again with the stored account
 * and replays the request with the new key. A server error code of 9003 logs the user out and
 * opens the login screen, while any other error code triggers the same re-login and replay.
 */
package com.jallara.recovery.android.utils.http.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.objsp.framework.http.util.AsyncHttpClient;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.UserEntity;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

public class BaseAsynImpl implements BaseAsyn {

	private AsyncHttpClient asyn = new AsyncHttpClient();
	private Context context;
	private RequestParams params;
	private Handler handler;
	/**
	 * Obtained per instance and replaced before each request started by the re-login path, since
	 * each Message can be sent only once.
	 */
	private Message message;
	private String sessionKey;
	private long currentTimeMillis;
	private long lastTimeMillis;
	/**
	 * Computed once in the constructor, so an instance's decision to log in again does not change
	 * as time passes.
	 */
	private boolean isOverTimeSessionKey = false;
	private boolean isPostMethod = false;

	public BaseAsynImpl() {
		super();
	}

	public BaseAsynImpl(Context context, RequestParams params, Handler handler) {
		this.context = context;
		this.params = params;
		this.handler = handler;
		message = handler.obtainMessage();
		
		sessionKey = PreferencesUtils.getString(context, "sessionKey","");
		// 判断当前是否有效
		currentTimeMillis = System.currentTimeMillis();
		lastTimeMillis = PreferencesUtils.getLong(context,"lastLoginSessionKey", 0L);
		// 距上次登录超过1700000毫秒视为过期
		if (currentTimeMillis - lastTimeMillis > 1700000L) {
			isOverTimeSessionKey = true;
		}
	}

	@Override
	public void getServer(String url) {

		if (checkNet()) {
			isPostMethod = false;
			// The key is attached before branching so that both paths start from params that
			// contain it; sessionKeyOverTime removes it again.
			params.put("sessionKey", sessionKey);
			// An empty key or the literal care_patient skips the expiry check entirely.
			if(sessionKey.equals("")||sessionKey.equals("care_patient")){
				//这里主要是防止未登录情况下的特殊交互
				toGetHttp(url,0);
			}else{
				if (isOverTimeSessionKey) {
					sessionKeyOverTime(url,0);
				} else {
					toGetHttp(url,0);
				}
			}
		}
	}
	/**
	 * Get请求
	 * @param url
	 * @param handNum 用户自定义Message
	 */
	public void getServer(String url,int handNum){
		if (checkNet()) {
			isPostMethod = false;
			params.put("sessionKey", sessionKey);
			if(sessionKey.equals("")||sessionKey.equals("care_patient")){
				//这里主要是防止未登录情况下的特殊交互
				toGetHttp(url,handNum);
			}else{
				if (isOverTimeSessionKey) {
					sessionKeyOverTime(url,handNum);
				} else {
					toGetHttp(url,handNum);
				}
			}
		}
	}

	@Override
	public void postServer(String url) {

		if (checkNet()) {
			isPostMethod = true;
			params.put("sessionKey", sessionKey);
			if(sessionKey.equals("")||sessionKey.equals("care_patient")){
				toPostHttp(url,0);
			}else{
				if (isOverTimeSessionKey) {
					sessionKeyOverTime(url,0);
				} else {
					toPostHttp(url,0);
				}
			}
		}
	}
	/**
	 * Post请求
	 * @param url
	 * @param handNum 用户自定义Message
	 */
	public void postServer(String url,int handNum) {
		if (checkNet()) {
			isPostMethod = true;
			params.put("sessionKey", sessionKey);
			if(sessionKey.equals("")||sessionKey.equals("care_patient")){
				toPostHttp(url,handNum);
			}else{
				if (isOverTimeSessionKey) {
					sessionKeyOverTime(url,handNum);
				} else {
					toPostHttp(url,handNum);
				}
			}
		}
	}

	/**
	 * 检查网络链接
	 * 
	 * @return
	 */
	private boolean checkNet() {
		boolean flag = true;
		// With no network the request is never sent; the caller learns of it through HTTP_FAIL on
		// this instance's Message and a toast.
		if (!BaseActivity.getInstance().getNetWork()) {
			message.what = Constants.HTTP_FAIL;
			message.sendToTarget();
			CustomToast.show(context, "网络异常，请检查网络",
					3000L);
			flag = false;
			return flag;
		}
		return flag;
	}

	/**
	 * 直接发送get请求
	 * 
	 * @param url
	 * @param handNum
	 */
	private void toGetHttp(final String url,final int handNum) {
		asyn.get(url, params, new BaseAsynComm(context, message, handNum) {

			@Override
			public void onErrorMessage(ServerJson baseObj) {
				// Replaces the default toast: 9003 leads to logout, any other error code triggers
				// re-login and replay, and only replies without an error code show the server
				// text.
				if(null!=baseObj.getErrObj()&&null!=baseObj.getErrObj().getErrorCode()){
					if(baseObj.getErrObj().getErrorCode()==9003){
						checkCode2Login(baseObj.getErrObj().getErrorCode());
					}else{
						sessionKeyOverTime(url,handNum);
					}
				}else{
					CustomToast.show(context, baseObj.getErrMsg(),
							3000L);
				}
			}

			@Override
			public void onFailureResult() {
				super.onFailureResult();
				CustomCenterToast.show(context, "连接超时", 3000L);
			}

		});
	}

	/**
	 * 直接发送post请求
	 * @param url
	 * @param handNum
	 */
	private void toPostHttp(final String url,final int handNum) {
		asyn.post(url, params, new BaseAsynComm(context, message,handNum) {

			@Override
			public void onErrorMessage(ServerJson baseObj) {
				if(null!=baseObj.getErrObj()&&null!=baseObj.getErrObj().getErrorCode()){
					if(baseObj.getErrObj().getErrorCode()==9003){
						checkCode2Login(baseObj.getErrObj().getErrorCode());
					}else{
						sessionKeyOverTime(url,handNum);
					}
				}else{
					CustomToast.show(context, baseObj.getErrMsg(),
							3000L);
				}
			}
			
			@Override
			public void onFailureResult() {
				super.onFailureResult();
				CustomCenterToast.show(context, "连接超时", 3000L);
			}
		});
	}
	/**
	 * sessionkey过期以后在线登陆方法，登录成功后重新发送原请求
	 * @param url
	 * @param handNum
	 */
	private void sessionKeyOverTime(final String url,final int handNum) {
		// The old key is taken out of the shared params and put back only if the login succeeds,
		// this time with the new value.
		params.remove("sessionKey");
		RequestParams rp = new RequestParams();
		rp.put("mobileNo",PreferencesUtils.getString(context, "accountName"));
		rp.put("password", PreferencesUtils.getString(context, "accountPwd"));
		
		message = handler.obtainMessage();
		String str = "http://www.service.example:8080/care-patient/patient/account/login1";
		
		// This handler keeps the Message obtained just above, so the caller's Handler first
		// receives the login outcome (what 789 on success) and then a separate Message for the
		// replayed request.
		asyn.post(str, rp, new BaseAsynComm(context, message, 789) {
			@Override
			public void onSuccessResult(ServerJson baseObj) {
				UserEntity ue = MyJsonBiz.strToBean(baseObj.data,UserEntity.class);
				params.put("sessionKey", ue.getSessionKey());
				PreferencesUtils.putString(context, "sessionKey", ue.getSessionKey());
				// Saving the new key and time lets instances created later see a fresh session and
				// skip re-login until the limit passes again.
				PreferencesUtils.putLong(context, "lastLoginSessionKey", System.currentTimeMillis());
				
				message = handler.obtainMessage();
				if(isPostMethod){
					// The replay handlers override nothing, so a replay that fails again only
					// shows the default error toast and does not start another re-login.
					asyn.post(url, params, new BaseAsynComm(context, message, handNum) {});
				}else{
					asyn.get(url, params, new BaseAsynComm(context, message, handNum) {});
				}
			}
			
			@Override
			public void onErrorMessage(ServerJson baseObj) {
				CustomCenterToast.show(context, "请求异常，请重新操作", 3000L);
			}
			
		});
	}
	/**
	 * 此接口返回有跳转登陆的错误码,对某些非法操作处理
	 */
	private void checkCode2Login(Integer ic){
		switch (ic) {
		case 9003:
			LoginBiz.Logout(context);
			// context must be an Activity here, because it is cast both to build the Intent and to
			// finish the current screen after logout.
			Intent in = new Intent((Activity) context, LoginActivity.class);
			in.putExtra("isAreaLogined", true);
			context.startActivity(in);
			((Activity) context).finish();
			break;
		default:
			break;
		}
	}
}
