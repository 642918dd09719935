/*
 * Downloads an apk from the static apkUrl on a background thread, shows progress in an ongoing
 * notification, then opens the installer and stops itself. Both onStartCommand and a bound
 * DownloadBinder call start, which launches the worker only once, because downThread is never
 * reset. The worker writes the file into the external cache directory and posts messages to a
 * Handler created with the service: 0 for completion, NOTIFY_PROGRESS for progress and
 * NOTIFY_CANCEL for failure. After start, only that Handler updates the notification. Completion
 * and failure both clear the application's download flag and call stopSelf.
 */
package com.jallara.recovery.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.version.VersionActivity;
import com.jallara.recovery.android.base.AppApplication;
import com.jallara.recovery.android.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk，通知栏显示进度，完成后安装
 */
public class DownloadService extends Service {

	/**
	 * Static and read by the worker thread when it runs, so it must be set before start. A null or
	 * malformed value makes the URL constructor throw, and the download then reports failure.
	 */
	public static String apkUrl;

	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Set through addCallback and may stay null, which the completion branch checks before using
	 * it.
	 */
	private VersionActivity.ICallbackResult callback;
	private NotificationManager nm;
	private Notification.Builder builder;
	private RemoteViews views;
	/**
	 * Set to true only by the failure message and reset to false by start; isCanceled exposes it
	 * to a bound client.
	 */
	private boolean canceled;
	/**
	 * Non-null after the first start and never cleared, so later start calls on this service
	 * instance return at once.
	 */
	private Thread downThread;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 以startService启动时即开始下载（绑定可能在界面关闭时被解除） */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Begins the download as soon as the service is started, even with no client bound.
		// START_NOT_STICKY tells the system not to recreate the service if it is killed.
		binder.start();
		return START_NOT_STICKY;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(VersionActivity.ICallbackResult cb) {
			callback = cb;
		}

		/**
		 * 开始下载，已开始则不再重复（启动与绑定都会调用）
		 */
		public void start() {
			if (downThread != null) {
				return;
			}
			canceled = false;
			// The notification is built before the thread starts, so views and builder already
			// exist when the first progress message arrives.
			showNotification();
			downThread = new Thread(downRunnable);
			downThread.start();
		}

		public boolean isCanceled() {
			return canceled;
		}
	}

	private void showNotification() {
		views = new RemoteViews(getPackageName(), R.layout.nursing_version_update_notification);
		views.setTextViewText(R.id.update_notification_text, "正在下载新版本");
		views.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);
		views.setTextViewText(R.id.update_notification_progresstext, "0%");
		builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker("开始下载")
				.setContent(views)
				.setOngoing(true);
		nm.notify(Constants.NOTIFY_ID, builder.build());
	}

	private Runnable downRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Returns -1 when the server sends no length; progress then stays 0 and no
				// progress message is ever sent.
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apkFile());
				byte[] buf = new byte[4096];
				int len, count = 0, last = 0;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					count += len;
					// Multiplying by 100L keeps the arithmetic in long, so count * 100 cannot
					// overflow an int for files over about 21 MB. For example, 5,000,000 of
					// 20,000,000 bytes gives 25.
					int progress = total > 0 ? (int) (count * 100L / total) : 0;
					// 每增加1%才刷新通知
					if (progress > last) {
						last = progress;
						// arg1 carries the percentage; the handler applies it to the RemoteViews
						// and reposts the notification.
						handler.obtainMessage(Constants.NOTIFY_PROGRESS, progress, 0).sendToTarget();
					}
				}
				out.close();
				in.close();
				conn.disconnect();
				// A what of 0 means success; it is sent only after the stream has ended and the
				// file has been closed.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, whether a bad URL, a timeout or a write error, becomes the
				// failure message.
				handler.sendEmptyMessage(Constants.NOTIFY_CANCEL);
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.NOTIFY_PROGRESS:// 下载进度
				views.setProgressBar(R.id.update_notification_progressbar, 100, msg.arg1, false);
				views.setTextViewText(R.id.update_notification_progresstext, msg.arg1 + "%");
				nm.notify(Constants.NOTIFY_ID, builder.build());
				break;
			case 0:// 下载完成
				// The progress notification is removed before the installer screen opens.
				nm.cancel(Constants.NOTIFY_ID);
				installApk();
				if (callback != null) {
					callback.OnBackResult("finish");
				}
				end();
				break;
			case Constants.NOTIFY_CANCEL:// 下载失败
				// Set before end, so a bound client calling isCanceled sees the failure.
				canceled = true;
				views.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
				views.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
				views.setTextViewText(R.id.update_notification_statustext, "下载失败");
				// On failure the notification stays visible but becomes dismissable, and its icon
				// changes from download to warning.
				builder.setOngoing(false).setAutoCancel(true)
						.setSmallIcon(android.R.drawable.stat_sys_warning);
				nm.notify(Constants.NOTIFY_ID, builder.build());
				end();
				break;
			}
		}
	};

	private void installApk() {
		Intent in = new Intent(Intent.ACTION_VIEW);
		// Points the installer at the same cache file that the worker wrote, using the
		// package-archive MIME type.
		in.setDataAndType(Uri.fromFile(apkFile()),
				"application/vnd.android.package-archive");
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(in);
	}

	/** 安装包存放在应用的外部缓存目录 */
	private File apkFile() {
		// Only the last path segment of APPNAME is used as the file name, so the worker and
		// installApk always resolve the same file.
		return new File(getExternalCacheDir(), new File(Constants.APPNAME).getName());
	}

	private void end() {
		// Clears the app-wide download flag before stopping, on both the success path and the
		// failure path.
		AppApplication.getInstance().setDownload(false);
		stopSelf();
	}
}
