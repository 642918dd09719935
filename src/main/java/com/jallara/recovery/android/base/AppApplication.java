/*
 * Process-wide application object. onCreate sets the preference name, starts the image loader, the
 * map SDK, EaseHelper and the WXAPIFactory API object, and stores itself in the static mApp so the
 * static getters can reach it. getDB opens the SQLite database lazily on first call, and
 * onTerminate closes it if it was opened. The static getters assume onCreate has already run;
 * before that, mApp and wxApi are null.
 */
package com.jallara.recovery.android.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.objsp.framework.orm.SQLiteDB;
import com.objsp.framework.utils.PreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jallara.recovery.android.utils.ImageLoaderConfig;
import com.jallara.recovery.ease.EaseHelper;

public class AppApplication extends Application implements
		Thread.UncaughtExceptionHandler {
	public static AppApplication mApp;
	public static SQLiteDB db;
	private static IWXAPI wxApi;
	private boolean isDownload;

	@Override
	public void onCreate() {
		super.onCreate();
		isDownload=false;
		// Set before any other setup so that later PreferencesUtils calls, such as those in
		// BaseActivity and HXLoginBiz, use this preference name.
		PreferencesUtils.PREFERENCE_NAME = "com.jallara.recovery";
		// 初始化图片加载框架
		ImageLoaderConfig.initImageLoader(this, "recovery360/image_cache");
		// Once this runs, getInstance, getContext and getDB work; called earlier, getContext and
		// getDB throw NullPointerException and getInstance returns null.
		mApp = AppApplication.this;
		SDKInitializer.initialize(getApplicationContext());
		EaseHelper.getInstance().init(mApp);
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	public static AppApplication getInstance() {
		return mApp;
	}

	public static IWXAPI getWX() {
		return wxApi;
	}

	public static Context getContext() {
		return mApp.getApplicationContext();
	}

	/**
	 * Not synchronized. The first call creates the database at the fixed absolute path, and later
	 * calls reuse the cached static instance.
	 */
	public static SQLiteDB getDB() {
		if (db == null) {
			db = SQLiteDB.createDB(mApp, "/data/data/com.jallara.recovery/databases",
					"recovery_database.db");
		}
		return db;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("00000", "uncaughtException:\n-----------------------");
		ex.printStackTrace();
		Log.e("00000", "-----------------------");
	}

	@Override
	public void onTerminate() {
		if (db != null) {
			db.close();
		}
		super.onTerminate();
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

}
