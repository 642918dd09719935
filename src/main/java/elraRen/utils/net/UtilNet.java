/*
 * Every public call ends in request. It opens an HttpURLConnection, applies headers and the stored
 * cookie, writes a UTF-8 body for POST, and returns the whole response body decoded as UTF-8.
 * sessionCookie is static, so all calls and threads share it. Any response that carries Set-Cookie
 * replaces it, whatever the haveSessionId value of that call. Status codes outside 200-299 become
 * IOException.
 */
package elraRen.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import elraRen.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP 请求，返回响应正文。
 * Map 参数以表单（application/x-www-form-urlencoded）提交，JSONObject 以 JSON 正文提交。
 * haveSessionId 为 true 时带上服务器最近一次下发的会话 Cookie。
 */
public class UtilNet {

	private static final String CHARSET = "UTF-8";
	/**
	 * Holds only the name=value part of the most recently received Set-Cookie header, and stays
	 * null until a server sends one.
	 */
	private static String sessionCookie;

	/** 是否有可用网络 */
	public static boolean isOpenNetwork() {
		// Uses the application context, so it needs no Activity.
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String httpGetStr(String url, boolean haveSessionId) throws IOException {
		return httpGetStr(url, null, haveSessionId);
	}

	public static String httpGetStr(String url, Map<String, String> headers, boolean haveSessionId)
			throws IOException {
		return request("GET", url, headers, null, null, haveSessionId);
	}

	public static String httpPostStr(String url, boolean haveSessionId) throws IOException {
		// Sends an empty POST body with no Content-Type header.
		return request("POST", url, null, null, null, haveSessionId);
	}

	public static String httpPostStr(String url, JSONObject jsonBody, boolean haveSessionId) throws IOException {
		return httpPostStr(url, null, jsonBody, haveSessionId);
	}

	public static String httpPostStr(String url, Map<String, String> params, boolean haveSessionId)
			throws IOException {
		return httpPostStr(url, null, params, haveSessionId);
	}

	public static String httpPostStr(String url, Map<String, String> headers, JSONObject jsonBody,
			boolean haveSessionId) throws IOException {
		// A null jsonBody is sent as an empty body that still declares JSON.
		return request("POST", url, headers, "application/json; charset=UTF-8",
				jsonBody == null ? null : jsonBody.toString(), haveSessionId);
	}

	public static String httpPostStr(String url, Map<String, String> headers, Map<String, String> params,
			boolean haveSessionId) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder turns spaces into +, so the entries q = "a b" and k = null give
				// q=a+b&k=, in the map's iteration order.
				form.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
			}
		}
		return request("POST", url, headers, "application/x-www-form-urlencoded; charset=UTF-8",
				form.toString(), haveSessionId);
	}

	private static String request(String method, String url, Map<String, String> headers, String contentType,
			String body, boolean haveSessionId) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		// Set after the caller's headers, so the stored cookie replaces any Cookie entry passed in
		// headers.
		if (haveSessionId && sessionCookie != null) {
			conn.setRequestProperty("Cookie", sessionCookie);
		}
		try {
			if ("POST".equals(method)) {
				// setDoOutput must precede getOutputStream, and writing the body is what sends the
				// request.
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body == null ? new byte[0] : body.getBytes(CHARSET));
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Read before the status check, so even an error response can replace the cookie:
			// "SID=x1; Path=/" is stored as "SID=x1".
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				sessionCookie = cookie.split(";", 2)[0];
			}
			// Any code outside 200-299 throws before getInputStream, which would itself throw for
			// 4xx and 5xx responses.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				// The body is buffered in full and decoded as UTF-8, whatever charset the response
				// declares.
				return buf.toString(CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on every exception path, so the connection is released either
			// way.
			conn.disconnect();
		}
	}
}
