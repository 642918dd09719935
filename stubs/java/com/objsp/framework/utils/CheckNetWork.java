// Stand-in for the objsp framework's CheckNetWork: type of the active network.
package com.objsp.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

	/** -1 no connected network, 1 wifi, 2 mobile wap, 3 mobile net */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? 3 : 2;
	}
}
