// Stand-in for the objsp framework's IntentUtils: starting and closing activities.
package com.objsp.framework.utils;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {

	public static void jumpActivity(Activity act, Class<?> cls, boolean finishSelf) {
		act.startActivity(new Intent(act, cls));
		if (finishSelf) {
			act.finish();
		}
	}

	public static void jumpActivity_ForResult(Activity act, Class<?> cls, int requestCode, boolean finishSelf) {
		act.startActivityForResult(new Intent(act, cls), requestCode);
		if (finishSelf) {
			act.finish();
		}
	}

	/** Closes act with resultCode. */
	public static void jumpActivity_Result(Activity act, int resultCode) {
		act.setResult(resultCode);
		act.finish();
	}
}
