/*
 * Runs JSON GET and POST requests through UtilNet on a worker thread while a non-cancellable
 * progress dialog is shown, then hands the parsed JSONObject to a callback on the calling thread.
 * Each request method checks the network and builds a Handler on the caller's looper. It then
 * starts a thread that makes the call and posts message code 1 with the reply, shows the dialog,
 * and wires the back key through stopThread to dismiss it and interrupt the thread. The overloads
 * differ only in the UtilNet call: with or without headers, and with a JSONObject or a Map body.
 * Errors end as a code-1 message with no reply, so the callback sees null.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不需要内部类实现Runnable接口的 JSON请求
 */
public class UtilHandlerJson {
    private Context context;
    /**
     * Created once per instance and reused by every request on it, so all methods show and dismiss
     * this same dialog.
     */
    private ProgressDialog dialog;

    public UtilHandlerJson(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("正在努力获取网络数据...");
    }

    /**
     * 将Json以Get方式加载
     *
     * @param url           请求路径
     * @param isSessionid   是否带 sessionId
     * @param callback      处理完成后回调，返回JsonObject类型
     */
    public void netGetLoad(final String url, final boolean isSessionid,
                           final CallBackHandlerJson callback) {
        // With no open network the method returns at once: no dialog, no thread and no callback.
        if (UtilNet.isOpenNetwork()) {
            // The no-argument Handler binds to the caller's Looper, so these methods must run on a
            // thread that has one, normally the main thread; dismiss and the callback then run
            // there as well.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Code 1 signals both success and failure, so the dialog is always dismissed
                    // before the callback sees either a reply or null.
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyThread implements Runnable {

                public void run() {
                    try {
                        JSONObject httpGet = UtilNet.httpGet(url,
                                isSessionid);
                        Message message = Message.obtain();
                        // Read only after httpGet returns, so back does not shorten the request
                        // itself; it turns the reply into code 2, which handleMessage drops,
                        // leaving the dismiss to the key listener alone.
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpGet;
                        }
                        // Message.obtain reuses a pooled message, and sendMessage hands it to the
                        // handler's thread, which owns it from here on.
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netGetLoad", "文件流错误");
                        // sendEmptyMessage leaves obj null, so the cast in handleMessage gives
                        // null and the callback cannot tell an IO failure from a JSON failure.
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netGetLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            // Show, start, setCancelable and stopThread all run in this one call on the caller's
            // thread, which also dispatches key events, so no back press is handled before the
            // listener is in place.
            dialog.show();
            Thread myThread = new Thread(new MyThread());
            // A new thread per request; only the key listener keeps a reference to it afterwards.
            myThread.start();
            // Stops back and outside touches from closing the dialog on their own, so an early
            // close goes only through the stopThread listener, which also interrupts the worker.
            dialog.setCancelable(false);// 让dialog不能取消
            // Replaces any earlier key listener on the shared dialog. With two requests in flight
            // on one instance, back interrupts only the later thread, while the first reply to
            // arrive dismisses the dialog for both.
            stopThread(dialog, myThread);
        }
    }

    /**
     * 将Json以Get方式加载
     *
     * @param url           请求路径
     * @param isSessionid   是否带 sessionId
     * @param callback      处理完成后回调，返回JsonObject类型
     */
    public void netGetLoad(final String url, final Map<String,String> header,final boolean isSessionid,
                           final CallBackHandlerJson callback) {
        // Same flow as the first netGetLoad, with header passed on to UtilNet.httpGet along with
        // the url.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyThread implements Runnable {

                public void run() {
                    try {
                        JSONObject httpGet = UtilNet.httpGet(url,header,isSessionid);
                        Message message = Message.obtain();
                        // As above, an interrupt seen here drops the reply, and the callback is
                        // not called.
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpGet;
                        }
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netGetLoad", "文件流错误");
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netGetLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            dialog.show();
            Thread myThread = new Thread(new MyThread());
            myThread.start();
            dialog.setCancelable(false);// 让dialog不能取消
            stopThread(dialog, myThread);
        }
    }
    /**
     * 将合法Json以Post方式加载传输键值对
     *
     * @param url     请求路径
     * @param isSessionid 是否带 sessionId
     * @param keyValues    请求数据
     */
    public void netPostLoad(final String url, final JSONObject keyValues,
                            final boolean isSessionid, final CallBackHandlerJson callback) {
        // Sends keyValues as a JSONObject body. The dialog, interrupt and null-on-failure handling
        // are the same as in the GET methods.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyTread implements Runnable {

                @Override
                public void run() {
                    JSONObject httpPost;
                    try {
                        httpPost = UtilNet.httpPost(url, keyValues,
                                isSessionid);
                        Message message = Message.obtain();
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpPost;
                        }
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "文件流错误");
                        // Either failure arrives as code 1 with a null obj, so the callback runs
                        // with null after the dismiss.
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            dialog.show();
            Thread myThread = new Thread(new MyTread());
            myThread.start();
            dialog.setCancelable(false);
            stopThread(dialog, myThread);
        }
    }
    /**
     * 将Map以Post方式创建JSON对象传输字符串
     *
     * @param url     请求路径
     * @param isSessionid 是否带 sessionId
     * @param keyValues    请求数据
     */
    public void netPostLoad(final String url, final Map<String, String> keyValues,
                            final boolean isSessionid, final CallBackHandlerJson callback) {
        // Hands a Map body to UtilNet.httpPost, which decides how to encode it; otherwise the flow
        // matches the JSONObject overload.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyTread implements Runnable {

                @Override
                public void run() {
                    JSONObject httpPost;
                    try {
                        httpPost = UtilNet.httpPost(url, keyValues,isSessionid);
                        Message message = Message.obtain();
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpPost;
                        }
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "文件流错误");
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            dialog.show();
            Thread myThread = new Thread(new MyTread());
            myThread.start();
            dialog.setCancelable(false);
            stopThread(dialog, myThread);
        }
    }

    /**
     * 带请求头以Post方式传输JSON对象
     *
     * @param url          请求路径
     * @param isSessionid  是否带 sessionId
     * @param keyValuesJson  Json请求数据
     */
    public void netPostLoad(final String url,final Map<String, String> header, final JSONObject keyValuesJson,
                            final boolean isSessionid, final CallBackHandlerJson callback) {
        // Sends extra headers with a JSONObject body. This method and the header-plus-Map overload
        // also add the exception text to the IO error log.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyTread implements Runnable {

                @Override
                public void run() {
                    JSONObject httpPost;
                    try {
                        httpPost = UtilNet.httpPost(url,header, keyValuesJson,isSessionid);
                        Message message = Message.obtain();
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpPost;
                        }
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // e.toString adds the exception's class and message to the log line,
                        // unlike the overloads without headers.
                        Log.e("HandlerStrResultUtil netPostLoad", "文件流错误"+e.toString());
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            dialog.show();
            Thread myThread = new Thread(new MyTread());
            myThread.start();
            dialog.setCancelable(false);
            stopThread(dialog, myThread);
        }
    }

    /**
     * 带请求头将Map以Post方式传输
     *
     * @param url          请求路径
     * @param isSessionid  是否带 sessionId
     * @param keyValuesJson  请求数据
     */
    public void netPostLoad(final String url,final Map<String, String> header, final Map<String, String> keyValuesJson,
                            final boolean isSessionid, final CallBackHandlerJson callback) {
        // Headers plus a Map body; same flow as the other POST overloads, including a null reply
        // on failure.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        dialog.dismiss();
                        JSONObject result = (JSONObject) msg.obj;
                        callback.loadContent(result);
                    }
                }
            };
            class MyTread implements Runnable {

                @Override
                public void run() {
                    JSONObject httpPost;
                    try {
                        httpPost = UtilNet.httpPost(url,header, keyValuesJson,isSessionid);
                        Message message = Message.obtain();
                        // An interrupt flag raised by back is seen only once httpPost has
                        // returned; the reply is then sent as code 2 and ignored.
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = httpPost;
                        }
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "文件流错误"+e.toString());
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HandlerStrResultUtil netPostLoad", "JSON错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            dialog.show();
            Thread myThread = new Thread(new MyTread());
            myThread.start();
            dialog.setCancelable(false);
            stopThread(dialog, myThread);
        }
    }

    /**
     * Called on the thread that made the request, with the parsed reply, or with null on error.
     * Not called when back was pressed before the request returned.
     */
    public interface CallBackHandlerJson {
        void loadContent(JSONObject jsonObject);
    }


    /**
     * Takes the dialog and thread as parameters instead of using the field, so any dialog can be
     * wired this way. Only a back key-down triggers it.
     */
    public void stopThread(final ProgressDialog dialog, final Thread myThread) {
        // 监听手机退出按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                // 按返回键关闭dialogInterface
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogInterface.dismiss();
                    // Only sets the worker's interrupt flag; run reads it once the UtilNet call
                    // returns.
                    myThread.interrupt();
                }
                // Returning false leaves the event unconsumed, so the dialog's own key handling
                // still runs after the dismiss.
                return false;
            }
        });

    }

}
