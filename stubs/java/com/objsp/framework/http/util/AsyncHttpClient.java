// Stand-in for the objsp framework's AsyncHttpClient: HttpURLConnection on a background thread.
package com.objsp.framework.http.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AsyncHttpClient {

	private static final int TIMEOUT = 10 * 1000;

	/** GET with the params as query string. */
	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String query = params == null ? "" : RequestParams.encode(params.urlParams);
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		send(url, null, null, handler);
	}

	/** POST form url-encoded, or multipart/form-data when a file param is present. */
	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		if (params == null) {
			params = new RequestParams();
		}
		// copies: the caller may change its params while the request runs
		send(url, new LinkedHashMap<String, String>(params.urlParams),
				new LinkedHashMap<String, File>(params.fileParams), handler);
	}

	private void send(final String url, final Map<String, String> text, final Map<String, File> files,
			final AsyncHttpResponseHandler h) {
		Thread t = new Thread(() -> {
			h.handler.post(h::onStart);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (text != null) {
					write(conn, text, files);
				}
				final int code = conn.getResponseCode();
				final String content = read(code < 400 ? conn.getInputStream() : conn.getErrorStream(),
						conn.getContentLengthLong(), h);
				if (code >= 200 && code < 300) {
					h.handler.post(() -> h.onSuccess(content));
				} else {
					final IOException e = new IOException("HTTP " + code + " " + conn.getResponseMessage());
					h.handler.post(() -> h.onFailure(e, content));
				}
			} catch (final Exception e) {
				h.handler.post(() -> h.onFailure(e, null));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				h.handler.post(h::onFinish);
			}
		}, "objsp-http");
		t.setDaemon(true);
		t.start();
	}

	private static void write(HttpURLConnection conn, Map<String, String> text, Map<String, File> files)
			throws IOException {
		conn.setDoOutput(true);
		if (files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(RequestParams.encode(text).getBytes("UTF-8"));
			}
			return;
		}
		String boundary = "----objsp" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream os = conn.getOutputStream()) {
			for (Map.Entry<String, String> e : text.entrySet()) {
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n")
						.getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				Files.copy(e.getValue().toPath(), os);
				os.write("\r\n".getBytes("UTF-8"));
			}
			os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}

	/** The body as UTF-8 (null without a body stream), reporting progress as it arrives. */
	private static String read(InputStream in, final long total, final AsyncHttpResponseHandler h)
			throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long start = System.currentTimeMillis();
		byte[] buf = new byte[4096];
		try (InputStream is = in) {
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
				final long current = out.size();
				final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
				h.handler.post(() -> h.onProgress(total, current, speed));
			}
		}
		return out.toString("UTF-8");
	}
}
