/*
 * Shows a toast-like label in a system window at the bottom centre of the screen. One static
 * TextView, WindowManager and Handler are shared by all calls. The first show() builds the window
 * and adds it. While that label is still showing, later calls only replace the text and cancel the
 * pending hide. A nonzero duration schedules mHide, which removes the view and clears textView so
 * the following call builds a new window.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.objsp.framework.utils.ScreenUtils;
import com.jallara.recovery.R;

/**
 * 自定义Toast
 *
 */

public class CustomToast {

    /**
     * The no-argument constructor ties this Handler to the Looper of the thread that first loads
     * the class, and all hides run there.
     */
    private static final Handler handler = new Handler();

    private static WindowManager windowManager;
    private static TextView textView;

    public static void show(Context context, String msg, long duration) {
        if (textView == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams
                    .FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.windowAnimations = R.style.Toast;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            float densityX = ScreenUtils.getScreenDensity(context);
            int defaultOffset = 72;
            // With BOTTOM gravity, y lifts the label away from the bottom edge. 72 dp at density
            // 3.0 gives 216 px.
            params.y = (int) (densityX * defaultOffset);
            textView = new TextView(context);
            textView.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setBackgroundResource(R.drawable.bg_toast);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(textView, params);
        } else {
            // Dropping the old hide keeps the replaced text on screen for the full new duration.
            handler.removeCallbacks(mHide);
        }
        textView.setText(msg);
        // 延迟之后消失
        if (duration != 0) {
            // Zero means no timer, so only hide() removes the label.
            handler.postDelayed(mHide, duration);
        }
    }

    static final Runnable mHide = new Runnable() {
        public void run() {
            handleHide();
            // textView is cleared even if handleHide removed nothing, so show() always starts over
            // after a hide.
            textView = null;
        }
    };

    public static void hide() {
        // The hide is queued on the Handler instead of running at once, so it runs on the
        // Handler's thread after any earlier posts.
        handler.post(mHide);
    }

    private static void handleHide() {
        // A label that has no parent is not in the window manager, so it is not removed.
        if (textView != null && textView.getParent() != null) {
            windowManager.removeView(textView);
            textView = null;
        }
    }

}
