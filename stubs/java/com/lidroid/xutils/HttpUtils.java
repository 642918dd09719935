// Stand-in for xUtils 2.x HttpUtils: HttpURLConnection on a background thread, callbacks on the
// main thread. GET responses are not cached: every request asks the server.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		// The expiry is ignored here, whereas xUtils caches GET responses for that many
		// milliseconds.
		return this;
	}

	/** GET with the params as query string, or POST with them as a url-encoded form; the result is the body text. */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			RequestCallBack<T> callBack) {
		final boolean post = method == HttpRequest.HttpMethod.POST;
		// Nothing is returned for cancelling the request, unlike xUtils, whose send gives back an
		// HttpHandler.
		start(callBack, () -> {
			String form = params == null ? "" : params.encode();
			String charset = params == null ? "UTF-8" : params.getCharset();
			HttpURLConnection conn = open(post || form.isEmpty() ? url
					: url + (url.indexOf('?') < 0 ? "?" : "&") + form);
			try {
				if (post) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + charset);
					try (OutputStream os = conn.getOutputStream()) {
						os.write(form.getBytes(charset));
					}
				}
				int code = check(conn);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(conn.getInputStream(), out, -1, null);
				return new ResponseInfo<T>(code, (T) out.toString("UTF-8"));
			} finally {
				conn.disconnect();
			}
		});
	}

	/** Downloads url into the file target (creating its folder); the result is that file. */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		// autoResume and autoRename are ignored, so the file is always written from its start
		// under target, whereas xUtils can resume a partial file and use the server's file name.
		start(callBack, () -> {
			HttpURLConnection conn = open(url);
			try {
				int code = check(conn);
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				try (OutputStream os = new FileOutputStream(file)) {
					copy(conn.getInputStream(), os, conn.getContentLengthLong(), callBack);
				}
				return new ResponseInfo<File>(code, file);
			} finally {
				conn.disconnect();
			}
		});
	}

	private interface Task<T> {
		ResponseInfo<T> run() throws Exception;
	}

	private <T> void start(final RequestCallBack<T> cb, final Task<T> task) {
		main.post(cb::onStart);
		Thread t = new Thread(() -> {
			try {
				final ResponseInfo<T> info = task.run();
				main.post(() -> cb.onSuccess(info));
			} catch (Exception e) {
				final HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				main.post(() -> cb.onFailure(he, he.getMessage()));
			}
		}, "xutils-http");
		t.setDaemon(true);
		t.start();
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static int check(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
		return code;
	}

	/** Copies in to out, reporting progress to cb when total (the length) is known. */
	private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> cb)
			throws Exception {
		byte[] buf = new byte[8192];
		long current = 0;
		try (InputStream is = in) {
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
				current += n;
				if (cb != null && total > 0) {
					final long now = current;
					main.post(() -> cb.onLoading(total, now, false));
				}
			}
		}
	}
}
