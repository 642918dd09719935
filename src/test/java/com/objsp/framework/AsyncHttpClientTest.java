package com.objsp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.objsp.framework.http.util.AsyncHttpClient;
import com.objsp.framework.http.util.AsyncHttpResponseHandler;
import com.objsp.framework.http.util.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP client's error paths: a non-2xx answer and an empty body. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {

	private HttpServer server;
	private String base;

	static class Recorder extends AsyncHttpResponseHandler {
		final List<String> calls = new ArrayList<String>();
		Throwable error;

		@Override
		public void onStart() {
			calls.add("start");
		}

		@Override
		public void onSuccess(String content) {
			calls.add("success:" + content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			this.error = error;
			calls.add("failure:" + content);
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	}

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/error", ex -> answer(ex, 500, "boom"));
		server.createContext("/empty", ex -> answer(ex, 200, ""));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void non2xxGoesToOnFailureAndFinishesOnce() throws Exception {
		Recorder r = new Recorder();
		new AsyncHttpClient().get(base + "/error", new RequestParams(), r);
		await(r);
		assertEquals(Arrays.asList("start", "failure:boom", "finish"), r.calls);
		assertNotNull(r.error);
	}

	@Test
	public void emptyBodyGoesToOnSuccessWithEmptyString() throws Exception {
		RequestParams params = new RequestParams();
		params.put("sessionKey", "k");
		Recorder r = new Recorder();
		new AsyncHttpClient().post(base + "/empty", params, r);
		await(r);
		assertEquals(Arrays.asList("start", "success:", "finish"), r.calls);
	}

	private static void answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** Waits for the background request, runs its main-thread callbacks, then checks nothing follows. */
	private static void await(Recorder r) throws InterruptedException {
		for (int i = 0; i < 250 && !r.calls.contains("finish"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
