/*
 * Converts dp values to pixels using the screen density.
 */
package elraRen.utils;

import android.content.Context;

/**
 * 通用工具
 */
public class UtilCommon {

	/** dp 转 px（四舍五入） */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}
}
