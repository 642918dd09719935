/*
 * Builds and sends xUtils HTTP requests: a POST with body parameters, two GETs (one with a
 * caller-set cache expiry, one with query parameters and a fixed 2000 ms expiry), and a file
 * download. Each method first checks connectivity with isNetworkOpened and does nothing at all
 * when it returns false, so the callback then never receives onSucceed or onFailed. Before
 * sending, each passes the context and dialog flag to the HttpCallback, which onStart needs when
 * the request begins.
 */
package com.jallara.recovery.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

import elraRen.utils.MyApplication;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

	// 是否网络连接已打开
	public static boolean isNetworkOpened() {
		ConnectivityManager conMan = (ConnectivityManager) MyApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifi = State.DISCONNECTED;
		// Only the active network is checked; mobile stays DISCONNECTED, so the result is true
		// just when an active network exists and reports itself available. A missing active
		// network also shows a long toast.
		if (conMan.getActiveNetworkInfo() != null) {
			wifi = conMan.getActiveNetworkInfo().isAvailable() ? State.CONNECTED
					: State.DISCONNECTED;
		} else {
			Toast.makeText(MyApplication.getContext(),
					"网络断开，请检查网络", Toast.LENGTH_LONG).show();
		}

		State mobile = State.DISCONNECTED;

		Boolean result;
		if (wifi == State.CONNECTED || mobile == State.CONNECTED) {
			result = true;
		} else {
			result = false;
		}

		return result;

	}

	/**
	 * 
	 * @param ctx
	 * @param url
	 * @param params
	 * @param isProcessBar
	 *            该参数为真，请求过程中会显示进度条，防止用户重复操作
	 * @param callback
	 */
	public static void sendPostRequest(Context ctx, String url,
			Map<String, String> params, boolean isProcessBar,
			HttpCallback<String> callback) {
		if (isNetworkOpened()) {
			String requestLog = "";
			requestLog = "HTTP/1.1 POST " + url;
			
			HttpUtils httputils = new HttpUtils();
			RequestParams rparam = new RequestParams("UTF-8");
			// 组装请求参数
			if (params != null) {
				Iterator<String> iter = params.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					String val = params.get(key);
					rparam.addBodyParameter(key, val);
					
					// Only parameter names go into the request log, not their values.
					requestLog += "[" + key + "]";
				}
			}

			Log.i("http-request", requestLog);
			
			callback.setShowDialog(isProcessBar);
			callback.setCtx(ctx);
			httputils.send(HttpRequest.HttpMethod.POST, url, rparam, callback);
			
		}
	}

	public static void sendGetRequest(Context ctx, String url,
			long httpCacheExpiry, boolean isProcessBar,
			HttpCallback<String> callback) {
		if (isNetworkOpened()) {
			String requestLog = "";
			requestLog = "HTTP/1.1 GET " + url;
			
			HttpUtils httputils = new HttpUtils();
			RequestParams rparam = new RequestParams("UTF-8");
			
			Log.i("http-request", requestLog);

			callback.setShowDialog(isProcessBar);
			callback.setCtx(ctx);

			// The expiry is set on this new HttpUtils instance, so it applies only to this
			// request.
			httputils.configCurrentHttpCacheExpiry(httpCacheExpiry);
			httputils.send(HttpRequest.HttpMethod.GET, url, rparam, callback);
		}
	}

	public static void sendGetRequest(Context ctx, String url,
			Map<String, String> params, boolean isProcessBar,
			HttpCallback<String> callback) {
		
		if (isNetworkOpened()) {
			String requestLog = "";
			requestLog = "HTTP/1.1 GET " + url;
			
			HttpUtils httputils = new HttpUtils();
			RequestParams rparam = new RequestParams("UTF-8");
			
			// 组装请求参数
			if (params != null) {
				Iterator<String> iter = params.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					String val = params.get(key);
					// Here parameters are added to the query string rather than the body, to match
					// the GET method.
					rparam.addQueryStringParameter(key, val);
					requestLog += "[" + key + "]";
				}
			}

			Log.i("http-request", requestLog);

			callback.setShowDialog(isProcessBar);
			callback.setCtx(ctx);

			httputils.configCurrentHttpCacheExpiry(2000);
			httputils.send(HttpRequest.HttpMethod.GET, url, rparam, callback);
		}
	}

	/**
	 * 非用来下载图片，字串的场合
	 * @param ctx
	 * @param url
	 * @param filePath
	 * @param callback
	 */
	public static void downloadFile(Context ctx, String url, String filePath,
			HttpCallback<File> callback) {
		if (isNetworkOpened()) {
			HttpUtils httputils = new HttpUtils();
			callback.setCtx(ctx);
			// Downloads always show the progress dialog, so ctx must be a context able to host
			// one; onLoading turns it into a percent display.
			callback.setShowDialog(true);

			httputils.download(url, filePath, true, true, callback);
		}
	}
}
