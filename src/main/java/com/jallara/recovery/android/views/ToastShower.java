/*
 * Shows short or long messages through one shared Toast whose custom layout is inflated once.
 * Every public method first checks the context for null. showToastText then fetches or builds the
 * shared toast, writes the text into its tv_toast view, sets the duration and shows it. A later
 * message updates the same instance instead of creating another, and cancel() hides it.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.recovery.R;

/**
 * 自定义Toast相关(单例)
 */
public class ToastShower {

    /**
     * This stays null until the first message. Once built, the toast is kept for every later call.
     */
    public static android.widget.Toast toast = null;

    public static void showToastShort(Context mContext, String infoString) {
        if (mContext != null) {
            showToastText(mContext, infoString, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示toast
     *
     * @param mContext
     * @param infoStringResId 字符串id
     */
    public static void showToastShort(Context mContext,
                                      int infoStringResId) {
        if (mContext != null) {
            // The resource id is resolved to text with the caller's context before it is shown.
            showToastText(mContext, mContext.getString(infoStringResId),
                    Toast.LENGTH_SHORT);
        }
    }

    public static void showToastLong(Context mContext, String infoString) {
        if (mContext != null) {
            showToastText(mContext, infoString, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示很长toast
     *
     * @param mContext
     * @param infoStringResId 字符串id
     */
    public static void showToastLong(Context mContext,
                                     int infoStringResId) {
        if (mContext != null) {
            showToastText(mContext, mContext.getString(infoStringResId),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * 当网络连接异常时，显示toast
     *
     * @param mContext
     */
    public static void showToastNetError(Context mContext) {
        if (mContext != null) {
            // This shows a fixed message for network errors, always with the short duration.
            showToastText(mContext, "网络异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 取消正在显示的toast
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 设置toast实例
     */
    private static void setToast(Toast toast2Set) {
        toast = toast2Set;
    }

    /**
     * 获取toast
     *
     * @param mContext
     * @return 返回一个新的或已存在的toast的实例
     */
    private static Toast getToast(Context mContext) {
        if (toast == null) {
            // The toast is bound to the application context, while its view is inflated with the
            // caller's inflater.
            toast = new Toast(mContext.getApplicationContext());
            View v = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.nursing_toast, null);
            toast.setView(v);
            ToastShower.setToast(toast);
        }
        // The duration is reset to short on every fetch, and showToastText then applies the length
        // it was given.
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * 在toast中显示文字
     *
     * @param mContext
     * @param infoStr
     * @param TOAST_LENGTH
     */
    private static void showToastText(Context mContext, String infoStr,
                                      int TOAST_LENGTH) {
        toast = getToast(mContext);
        // The view comes from nursing_toast, so the layout must contain a TextView with id
        // tv_toast.
        TextView textView = (TextView) toast.getView().findViewById(
                R.id.tv_toast);
        textView.setText(infoStr);
        toast.setDuration(TOAST_LENGTH);
        toast.show();
    }

}
