/*
 * Small static helpers for user feedback and the on-screen keyboard: a short toast, and hiding or
 * showing the soft input for a given view through the system InputMethodManager.
 */
package com.jallara.recovery.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AlertUtil
{
	public static void toastShort(Context ctx, String content)
	{
		// ctx 上下文对象
		// content 要输出的内容（提示内容）
		Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void hideSoftInput(Context ctx, View v)
	{
		InputMethodManager imm = ((InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Only the view's window token is used here, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(v.getWindowToken(),  0);
	}
	
	public static void openKeybord(Context ctx, View v)
	{
		InputMethodManager imm = ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	} 
}
