// Stand-in for the objsp framework's MyLog: wrappers over android.util.Log.
package com.objsp.framework.utils;

import android.util.Log;

public class MyLog {

	private static final String TAG = "MyLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
