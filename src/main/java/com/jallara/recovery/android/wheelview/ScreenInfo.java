/*
 * Reads the default display's metrics once in the constructor and returns the screen height in
 * pixels from that snapshot.
 */
package com.jallara.recovery.android.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return dm.heightPixels;
	}
}
