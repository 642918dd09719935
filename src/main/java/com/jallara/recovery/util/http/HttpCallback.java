/*
 * Wraps the xUtils RequestCallBack so callers implement only onSucceed and onFailed, while this
 * class manages an optional ProgressDialog and timing output. HttpUtil sets showDialog and ctx
 * before sending, and onStart, onLoading, onSuccess and onFailure read them as xUtils drives the
 * request. A dialog is created either at start or on the first progress update, and is dismissed
 * after the subclass's result handler has run.
 */
package com.jallara.recovery.util.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import elraRen.utils.MyApplication;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 
 * 基于xUtil，修改进度条实现方式
 * 
 */
public abstract class HttpCallback<T> extends RequestCallBack<T> {

	// 判断是否显示滚动条
	private boolean showDialog;

	private Context ctx;
	
	private ProgressDialog dialog;

	public  abstract void onSucceed(T t);

	public  abstract void onFailed(HttpException exception, String errMsg);

	@Override
	public void onStart() {
		if (showDialog) {
			dialog = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在努力获取网络数据...");
			dialog.setCancelable(false);
			// The dialog is not cancelable, so this listener is the only way to close it; back on
			// key down dismisses it, and returning false still lets the event pass on.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();
		}

		
		System.out.println("http start time:"+System.nanoTime());
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		System.out.println("http load time:"+System.nanoTime());
		if (!showDialog)
			return;
		
		// 如果是下载任务
		if (dialog == null) {
			dialog = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setCancelable(false);
			// The percent is computed in long arithmetic before dividing, e.g. current 512 of
			// total 2048 gives 51200 / 2048 = 25.
			dialog.setMessage("已下载：" + (current * 100) / total + "%");
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();

		} else {
			dialog.setMessage("文件已下载：" + (current * 100) / total + "%");
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		System.out.println("http fail time:"+System.nanoTime());
		onFailed(exception, msg);

		// The toast appears only when a dialog was shown, so requests without a dialog report
		// failure only through onFailed.
		if (dialog != null) {
			dialog.dismiss();
			Toast.makeText(MyApplication.getContext(),
					"连接出错", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		System.out.println("http success time:"+System.nanoTime());
		String responseStr = "status code: "+responseInfo.statusCode;
		responseStr += " response string: " + responseInfo.result.toString();
		
		Log.i("http-response", responseStr);
		
		onSucceed(responseInfo.result);

		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
