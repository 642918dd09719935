/*
 * A dialog in the DialogTheme style whose content, the request_progress layout, is set in the
 * constructor.
 */
package com.jallara.recovery.android.views;

import android.app.Dialog;
import android.content.Context;

import com.jallara.recovery.R;

/**
 * 网络请求时的加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.request_progress);
	}
}
