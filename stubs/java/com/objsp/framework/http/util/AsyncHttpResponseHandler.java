// Stand-in for the objsp framework's AsyncHttpResponseHandler: callbacks, run on the main thread.
package com.objsp.framework.http.util;

import android.os.Handler;
import android.os.Looper;

public class AsyncHttpResponseHandler {

	final Handler handler = new Handler(Looper.getMainLooper());

	public void onStart() {
	}

	/** Bytes of the response body read so far; speed in bytes per second. */
	public void onProgress(long totalSize, long currentSize, long speed) {
	}

	/** 2xx answer; content is the UTF-8 body, "" when empty. */
	public void onSuccess(String content) {
	}

	/** Network error (content null) or non-2xx answer (content = its body, or null). */
	public void onFailure(Throwable error, String content) {
	}

	/** Called once after onSuccess or onFailure. */
	public void onFinish() {
	}
}
