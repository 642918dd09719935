/*
 * Static shim that exposes the app Context through AppApplication.getContext, plus a global
 * mutable login flag that every caller shares.
 */
package elraRen.utils;

import android.content.Context;

import com.jallara.recovery.android.base.AppApplication;

/**
 * 旧版的应用上下文。应用只注册一个 Application（AppApplication），这里转取它的上下文
 */
public class MyApplication {

	/** 是否已登录 */
	public static boolean IS_LOGIN = false;

	public static Context getContext() {
		return AppApplication.getContext();
	}
}
