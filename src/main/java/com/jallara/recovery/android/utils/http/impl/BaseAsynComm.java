/*
 * Turns one HTTP reply into an Android Message for the caller's Handler. onSuccess parses the body
 * as ServerJson and sets what to handlerNum, or to HTTP_ERR, with the parsed object in obj.
 * onFailure sets HTTP_FAIL, and onFinish sends the message. Subclasses override onSuccessResult,
 * onErrorMessage and onFailureResult to react before the message goes out.
 */
package com.jallara.recovery.android.utils.http.impl;

import android.content.Context;
import android.os.Message;

import com.objsp.framework.http.util.AsyncHttpResponseHandler;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.views.CustomToast;

/**
 * 功能描述： BaseAsynImpl网络请求的响应处理类<br>
 */
public abstract class BaseAsynComm extends AsyncHttpResponseHandler {

	private Context context;
	private Message msg;
	private int handlerNum;
	 
	public BaseAsynComm(Context context, Message msg, int handlerNum) {
		this.context = context;
		this.msg = msg;
		this.handlerNum = handlerNum;
	}

	/**
	 * 请求成功
	 * @param baseObj
	 */
	public void onSuccessResult(ServerJson baseObj) {
	}

	/**
	 * 请求有错，可重写该方法
	 * @param baseObj
	 */
	public void onErrorMessage(ServerJson baseObj) {
		CustomToast.show(context, baseObj.getErrMsg(), 3000L);
	}

	/**
	 * 请求网络失败，重写该方法
	 */
	public void onFailureResult() {
	}

	/**
	 * onStart
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onProgress(long totalSize, long currentSize, long speed) {
		super.onProgress(totalSize, currentSize, speed);
	}

	/**
	 * 网络请求失败，在这里处理大部分业务与界面有网络交互的操作，若有其他情况需要交互的，可以重写onFailureResult方法
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		msg.what = Constants.HTTP_FAIL;
		onFailureResult();
	}

	/**
	 * 网络请求成功，在这里处理大部分业务与界面有网络交互的操作，若有其他情况需要交互的，可以重写onSuccessResult方法
	 */
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (!StringUtils.isEmpty(content)) {
			ServerJson baseObj = MyJsonBiz.strToBean(content, ServerJson.class);
			if (baseObj.isSuccess()) {
				if (baseObj != null) {
					msg.what = handlerNum;
					onSuccessResult(baseObj);
				}
			} else {
				msg.what = Constants.HTTP_ERR;
				onErrorMessage(baseObj);
			}
			msg.obj = baseObj;
		} else {
			// With an empty body, the message keeps whatever what it already had and gets no obj,
			// yet onFinish still sends it.
			CustomToast.show(context, "服务端无响应，请稍后尝试", 2000L);
		}
	}

	/**
	 * onFinish
	 */
	@Override
	public void onFinish() {
		super.onFinish();

		// This is the only send point, so the message goes out once per request whatever the
		// outcome; an Android Message cannot be sent a second time.
		msg.sendToTarget();
	}
}
