/*
 * Opens the phone dialer with a number filled in; the user still has to place the call.
 */
package com.jallara.recovery.android.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallBiz {

	/**
	 * 打开拨号界面拨打客服电话
	 * 
	 * @param act
	 * @param phone
	 */
	public static void callService(Activity act, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		act.startActivity(intent);
	}
}
