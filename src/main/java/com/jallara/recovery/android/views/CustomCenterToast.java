/*
 * Shows a text label in a system window centred on the screen, imitating a toast. One static
 * TextView and WindowManager are shared by all calls. The first show() builds the window and adds
 * it, and later calls reuse the label after cancelling its pending hide. Each call sets the text,
 * and a nonzero duration schedules mHide on the static Handler, which removes the view and clears
 * textView so the next show() builds a new window.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallara.recovery.R;

public class CustomCenterToast {
	/**
	 * The no-argument constructor binds this Handler to the Looper of whichever thread first loads
	 * the class.
	 */
	private static final Handler handler = new Handler();
	private static WindowManager windowManager;
	private static TextView textView;
	public static void show(Context context,String msg,long duration){
		if (textView == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			float densityX=getDensity(context);
			// The size is given in dp and converted to pixels: at density 2.0 the window is 320 x
			// 80 px.
			params.width = (int) (160*densityX);
			params.height = (int) (40*densityX);
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.RGBA_8888;
			params.windowAnimations = R.style.Toast;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.gravity = Gravity.CENTER;
			textView = new TextView(context);
			textView.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setBackgroundResource(R.drawable.custom_center_toast);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(textView, params);
		} else {
			// The label is reused, so the earlier scheduled hide is dropped and cannot remove the
			// new message early.
			handler.removeCallbacks(mHide);
		}
		textView.setText(msg);
		// 延迟之后消失
		if (duration != 0) {
			// A duration of 0 schedules nothing, so the label stays until hide() is called.
			handler.postDelayed(mHide, duration);
		}
	}
	static final Runnable mHide = new Runnable() {
		public void run() {
			handleHide();
			// The reference is cleared in every case, so the next show() builds a fresh window.
			textView = null;
		}
	};

	public static void hide() {
		handler.post(mHide);
	}

	private static void handleHide() {
		// Removal is skipped when the label is not attached to a window.
		if (textView != null && textView.getParent() != null) {
			windowManager.removeView(textView);
			textView = null;
		}
	}

	/**
	 * 获取屏幕密度比
	 */
	public static float getDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		return dm.density;
	}

}
