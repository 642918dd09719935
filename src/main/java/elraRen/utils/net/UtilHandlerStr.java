/*
 * Runs one HTTP GET or POST through UtilNet on a new background thread and hands the response
 * string back to the calling thread, through a Handler created on that thread. Each request method
 * follows the same path: it checks UtilNet.isOpenNetwork, shows the shared progress dialog
 * (optional in one overload), and starts a worker that sends MSG_SUCCESS, MSG_INTERRUPTTED or
 * MSG_FAIL. The Handler then dismisses the dialog and calls loadContent or loadFail. stopThread
 * ties the Back key on that dialog to interrupting the worker. The overloads differ in which
 * UtilNet method they call and, for one netPostLoad, whether the dialog is used.
 */
package elraRen.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 
 * 调用此工具的步骤：<br>
 * 1.声明类对象，需要Context作为参数 <br>
 * 2.调用工具类的方法
 * 
 * 
 */
public class UtilHandlerStr {

	/**
	 * The worker sends one of these three codes as Message.what. Each Handler in this class
	 * branches only on MSG_SUCCESS and MSG_FAIL, so an MSG_INTERRUPTTED message produces no
	 * callback at all.
	 */
	private static final int MSG_SUCCESS = 1;// 获取网络数据成功的标识
	private static final int MSG_INTERRUPTTED = 2;   //退出线程
	private static final int MSG_FAIL = 3;   //请求失败
	
	/**
	 * One dialog per instance, shown by every request method. Overlapping requests on the same
	 * instance share it, and the first success or failure dismisses it for all of them.
	 */
	private ProgressDialog dialog;
	private Context context;
	
	/**
	 * Returns the same dialog that the request methods show, so a caller can change its text or
	 * state. Any change carries over to all later requests on this instance.
	 */
	public ProgressDialog getDialog() {
		return dialog;
	}	

	/**
	 * 网络请求回调
	 * 
	 *
	 */
	public interface CallBackHandlerStr {
		/**
		 * 请求返回到内容，包括（String类型）
		 * 
		 * @param str
		 */
		void loadContent(String str);
		
		/**
		 * 网络错误时执行
		 */
		
		void networkError();
		/**
		 * Called on the Handler's thread after the worker caught an IOException from UtilNet.
		 * networkError, by contrast, runs synchronously on the caller's thread before any Handler,
		 * dialog or thread is created, when UtilNet.isOpenNetwork returns false.
		 */
		void loadFail();
	}
	
	/**
	 * 
	 * @param context
	 *            UI线程的上下文
	 */
	public UtilHandlerStr(Context context) {
		this.context = context;
		// Built once here with its message; each request method only shows and dismisses it again.
		dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("正在努力获取网络数据...");
	}

	/**
	 * 
	 * @param url 
	 *        主机地址
	 * @param sessionId       
	 *        是否需要带sesionID
	 * @param callback
	 *            网络请求回调
	 */
	public void netGetLoad(final String url,boolean sessionId,final CallBackHandlerStr callback) {
		// With no network the callback runs at once, and nothing else is created or started.
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			// 获取网络数据
			final boolean haveSessionId=sessionId;
			// A Handler built without a Looper argument binds to the calling thread's Looper. This
			// method must therefore be called on a thread that has one, normally the UI thread,
			// and every callback runs there.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						// The cast holds because, for MSG_SUCCESS, the worker puts the string
						// returned by UtilNet in obj.
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			// A local class that captures url, haveSessionId and handler, so the blocking HTTP
			// call runs off the calling thread.
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpGetStr(url, haveSessionId);
						Message message = Message.obtain();
						// The interrupt flag, set by the Back key through stopThread, is read only
						// after httpGetStr returns. The request is not stopped here; its result is
						// replaced by MSG_INTERRUPTTED, which the Handler ignores.
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netGetLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			// Starting the thread before the listener is set does no harm. The Handler cannot
			// deliver a reply until this method returns control to the calling thread's Looper.
			myThread.start();
			// With cancelable set to false, Back does not close the dialog by itself. The key
			// listener installed by stopThread dismisses it and interrupts the worker.
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}
	}
	
	/**
	 * Same flow as the overload above, with headers passed through to UtilNet.httpGetStr.
	 */
	public void netGetLoad(final String url,final Map<String, String> headers,boolean sessionId,final CallBackHandlerStr callback) {
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			// 获取网络数据
			final boolean haveSessionId=sessionId;
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpGetStr(url, headers,haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netGetLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			myThread.start();
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}
	}
	
	/**
	 * POST with a JSONObject body; otherwise the same flow as netGetLoad.
	 */
	public void netPostLoad(final String url,final JSONObject jsonBody,boolean sessionId,
			final CallBackHandlerStr callback){
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			final boolean haveSessionId=sessionId;
			// 获取网络数据
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpPostStr(url, jsonBody,haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			myThread.start();
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}
		
	}
	
	/**
	 * When showDialog is false, no dialog is shown or dismissed and no Back listener is installed,
	 * so the request cannot be interrupted from the UI. The Handler still calls loadContent or
	 * loadFail.
	 */
	public void netPostLoad(final String url, final Map<String, String> params,
			boolean sessionId,final CallBackHandlerStr callback,final boolean showDialog) {
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			final boolean haveSessionId=sessionId;
			// 获取网络数据
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						if (showDialog) {
							dialog.dismiss();
						}
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						if (showDialog) {
							dialog.dismiss();
						}
						callback.loadFail();
					}
				}
			};
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpPostStr(url, params,haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			// Unlike the other overloads, the dialog and its listener are set up before the thread
			// starts, and only when showDialog is true.
			if (showDialog) {
				dialog.show();	
				dialog.setCancelable(false);
				stopThread(dialog, myThread);
			}
			myThread.start();
		}
	}

	/**
	 * POST with no body arguments passed to UtilNet, only the URL and the session flag.
	 */
	public void netPostLoad(final String url,boolean sessionId,
			final CallBackHandlerStr callback) {
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			final boolean haveSessionId=sessionId;
			// 获取网络数据
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpPostStr(url, haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			myThread.start();
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}
	}

	/**
	 * Passes both headers and a JSONObject body to the matching UtilNet.httpPostStr overload.
	 */
	public void netPostLoad(final String url,final Map<String, String> headers,final JSONObject jsonBody,boolean sessionId,
			final CallBackHandlerStr callback) {
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			final boolean haveSessionId=sessionId;
			// 获取网络数据
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpPostStr(url,headers, jsonBody,haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			myThread.start();
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}

	}
	
	/**
	 * Here jsonBody is a Map<String, String>, so the call below resolves to a different
	 * UtilNet.httpPostStr overload than the one in the method above.
	 */
	public void netPostLoad(final String url,final Map<String, String> headers, final Map<String, String> jsonBody,
			boolean sessionId,final CallBackHandlerStr callback) {
		if (!UtilNet.isOpenNetwork()) {
			callback.networkError();
			return;
		} else {
			final boolean haveSessionId=sessionId;
			// 获取网络数据
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						dialog.dismiss();
						String strResult = (String) msg.obj;
						callback.loadContent(strResult);
					} else if (msg.what == MSG_FAIL) {
						dialog.dismiss();
						callback.loadFail();
					}
				}
			};
			dialog.show();	
			class MyThread implements Runnable {
				public void run() {
					try {
						String strResult = UtilNet.httpPostStr(url,headers, jsonBody,haveSessionId);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = "退出线程";
						} else {
							message.what = MSG_SUCCESS;
							message.obj = strResult;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = MSG_FAIL;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			Thread myThread = new Thread(new MyThread());
			myThread.start();
			dialog.setCancelable(false);
			stopThread(dialog, myThread);
		}
	}

	/**
	 * Each call replaces the dialog's key listener. When requests overlap on one instance, Back
	 * interrupts only the thread from the most recent call that reached here. The dialog parameter
	 * shadows the field, and every caller passes the field.
	 */
	public void stopThread(ProgressDialog dialog, final Thread myThread) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					dialog.dismiss();
					// interrupt only sets the worker's flag, which the worker checks once its HTTP
					// call has returned.
					myThread.interrupt();
				}
				// Returning false leaves the key event unconsumed, so normal key handling
				// continues after the dismiss.
				return false;
			}
		});
	}


}
