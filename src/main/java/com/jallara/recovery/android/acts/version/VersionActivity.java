/*
 * Shows the change log and version of an available update passed in through the launching intent.
 * When the update button is pressed, it hands the download address to DownloadService, starts and
 * binds that service, and closes the screen. Once bound, the connection stores the binder,
 * registers a callback and starts the download, and the callback closes the screen when it
 * receives "finish". The isDestroy flag, cleared in onStop, limits starting and binding to the
 * time before the screen first stops.
 */
package com.jallara.recovery.android.acts.version;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.AppApplication;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.VersionInfo;
import com.jallara.recovery.android.service.DownloadService;

@ContentView(R.layout.nursing_version)
public class VersionActivity extends BaseActivity {

	/**
	 * Update description read from the "update" extra; its URL is what toUpdate hands to the
	 * service.
	 */
	private VersionInfo update;
	private AppApplication mApp;
	/**
	 * Stays true until the first onStop; toUpdate and onNewIntent start and bind the service only
	 * while it is true.
	 */
	private boolean isDestroy = true;
	/**
	 * Set from the result of bindService and by the connection callbacks; onDestroy unbinds only
	 * when it is true.
	 */
	private boolean isBinded;
	/**
	 * Null until onServiceConnected runs, which is why onDestroy checks it before asking whether
	 * the download was canceled.
	 */
	private DownloadService.DownloadBinder binder;
	@InjectView(R.id.changeLog)
	private TextView logTv;
	@InjectView(R.id.version)
	private TextView versionTv;
	/**
	 * 下载回调接口
	 */
	public interface ICallbackResult {
		/**
		 * Implemented below and registered with the binder through addCallback; that
		 * implementation acts only on the string "finish".
		 */
		void OnBackResult(Object obj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IOCView.injectView(this);
		setBaseTitle(R.string.version_title);
		this.setLeftVisible(false);
		mApp = (AppApplication) getApplication();
		if (getIntent() != null) {
			// The two setText calls below dereference this object, so the launching intent must
			// carry a VersionInfo under "update".
			update = (VersionInfo) getIntent()
			.getSerializableExtra("update");
			ViewBiz.setText(logTv, update.getChangeLog(), "暂无");
			ViewBiz.setText(versionTv, update.getVersion(), "");
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// / 点击事件
	///////////////////////////////////////////////////////////////////////////

	@OnClick(R.id.updateButton)
	public void toUpdate(View btn) {
		// The flag is set on the application before the check below reads it. The address goes
		// into the service's static field before startService, so it is already in place when the
		// service starts.
		mApp.setDownload(true);
		DownloadService.apkUrl = update.getUrl();
		if (isDestroy && mApp.isDownload()) {
			Intent it = new Intent(VersionActivity.this, DownloadService.class);
			startService(it);
			isBinded = bindService(it, conn, BIND_AUTO_CREATE);
		}
		// Closing here leads to onDestroy, which drops the binding; the service stays started
		// because startService was called as well.
		this.finish();
	}

	///////////////////////////////////////////////////////////////////////////
	// / 生命周期管理
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the start-and-bind step when the screen is brought back with a new intent, under
		// the same isDestroy and download-flag conditions.
		if (isDestroy && mApp.isDownload()) {
			Intent it = new Intent(VersionActivity.this, DownloadService.class);
			startService(it);
			isBinded = bindService(it, conn, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbind whenever bindService succeeded, even if the screen finished before the connection
		// was delivered.
		if (isBinded) {
			unbindService(conn);
		}
		// The service is stopped only when a binder was received and it reports cancellation;
		// otherwise the started service keeps running after the screen goes away.
		if (binder != null && binder.isCanceled()) {
			Intent it = new Intent(VersionActivity.this, DownloadService.class);
			stopService(it);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// / 服务设置
	///////////////////////////////////////////////////////////////////////////

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires DownloadService to return its DownloadBinder from binding. The
			// callback is registered before start so it is already in place when the download
			// begins.
			binder = (DownloadService.DownloadBinder) service;
			isBinded = true;
			binder.addCallback(callback);
			binder.start();
		}
	};

	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object obj) {
			// Comparing from the literal means a null obj is simply ignored instead of throwing.
			if ("finish".equals(obj)) {
				finish();
			}
		}
	};
}
