/*
 * Base activity that gives subclasses a goBack with a fade animation and sends the hardware back
 * key to it; onKeyDown returns false for every key.
 */
package com.jallara.recovery;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public class BaseActivity extends Activity{
	
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * 设置过场渐出动画效果
	 */
	public void setTransitionTheme() {
		setTheme(R.style.Anim_fade);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(null);
		}
		return false;
	}
}
