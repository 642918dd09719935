/*
 * Builds MyDialog and SearchDialog popups and wires up their buttons. customDialog picks a single-
 * or two-button layout and shows the dialog, then callDialog sets the text and click listeners.
 * Confirm buttons send the caller's message code to its Handler before dismissing, so the result
 * reaches the caller asynchronously; cancel buttons only dismiss. Buttons come from static getters
 * on the dialog classes rather than from the dialog instance, and are wired after show().
 */
package com.jallara.recovery.android.biz;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.jallara.recovery.R;
import com.jallara.recovery.android.views.MyDialog;
import com.jallara.recovery.android.views.SearchDialog;

public class DialogBiz {

	/**
	 * 单按钮自定义显示弹窗
	 * 
	 * @param dialog
	 * @param content
	 */
	public static void callDialog(final MyDialog dialog, String content) {
		dialog.setBtnTv(content);
		// In the single-button variant, OK only dismisses, so no message is sent.
		MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 包含确定、取消的自定义显示弹窗
	 * 
	 * @param dialog
	 * @param content
	 */
	public static void callDialog(final MyDialog dialog, String content,
			final Handler handler, final int num) {
		dialog.setBtnTv(content);
		MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Handler receives an empty message whose what is num, sent before the dialog
				// is dismissed.
				handler.sendEmptyMessage(num);
				dialog.dismiss();
			}
		});
		MyDialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 区分单双层自定义对话框
	 * 
	 * @param act
	 * @param isSingle
	 * @param content
	 * @param handler
	 * @param num
	 */
	public static void customDialog(Activity act, boolean isSingle,
			String content, Handler handler, int num) {
		// The single layout stays cancelable by touching outside and ignores handler and num. The
		// double layout disables outside touches, so the user must press a button to close it.
		if (isSingle) {
			MyDialog dialog = new MyDialog(act, R.style.add_dialog,
					R.layout.nursing_dialog_single);
			dialog.show();
			callDialog(dialog, content);
		} else {
			MyDialog dialog = new MyDialog(act, R.style.add_dialog,
					R.layout.nursing_dialog_double);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			callDialog(dialog, content, handler, num);
		}
	}
	
	/**
	 * 搜索框 提示
	 * @param act
	 * @param handler
	 * @param num
	 */
	public static void searchDialog(Activity act,Handler handler, int num){
		 SearchDialog dialog = new SearchDialog(act, R.style.add_dialog, R.layout.nursing_dialog_search);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		callSearchDialog(dialog,handler, num);
	}
	public static void callSearchDialog(final SearchDialog dialog,final Handler handler,final int num ) {
		// Same pattern as the two-button callDialog: confirm sends num to the handler and then
		// dismisses, and cancel only dismisses.
		SearchDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(num);
				dialog.dismiss();
			}
		});
		SearchDialog.getBtnCancle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
