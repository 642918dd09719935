/*
 * Fills a text view, falling back to default text for blank values.
 */
package com.jallara.recovery.android.biz;

import android.widget.TextView;

public class ViewBiz {

	/**
	 * 设置文本，文本为空（null、""或"null"）时显示默认文本
	 * 
	 * @param tv
	 * @param text
	 * @param defaultText
	 */
	public static void setText(TextView tv, String text, String defaultText) {
		// The four-letter text "null" is handled like a real null.
		if (text == null || text.length() == 0 || text.equals("null")) {
			tv.setText(defaultText);
		} else {
			tv.setText(text);
		}
	}
}
