/*
 * Requests the server's media URL configuration with a GET to SERVER_URL, which is built once from
 * WebUrl.getUrl() when the class loads.
 */
package com.jallara.recovery.util;

import android.content.Context;

import elraRen.utils.UtilString;

import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;

//服务器配置资源工具
public class RemoteResourceUtil {
	
	public static final String SERVER_URL = WebUrl.getUrl()  + "/system/config/media/url";
	
	/**
	 * 请求服务器的媒体地址配置
	 * @param context
	 */
	public static void getMediaUrl(Context context){
		// No dialog is shown, so a null context is passed; 3600000 ms caches the response for one
		// hour.
		HttpUtil.sendGetRequest(null, SERVER_URL, 3600000l, false, new HttpCallback<String>(){
			@Override
			public void onSucceed(String t) {
				UtilString.isEmpty(t);
			}

			@Override
			public void onFailed(HttpException e, String errMsg) {
			}
		});
		
	}

}
