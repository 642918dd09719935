/*
 * Starts an activity by class, optionally with a Bundle of extras or for a result.
 */
package elraRen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class UtilNextView {

	public static void nextView(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void nextView(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/** context 须是 Activity，结果回到它的 onActivityResult */
	public static void nextViewForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, cls);
		// A context that is not an Activity fails this cast with ClassCastException.
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
