/*
 * Downloads a file or an image off the UI thread and delivers the result on the thread that called
 * downLoad or downLoadImage. Each call first checks the network and then builds a Handler bound to
 * the caller's looper. It starts a worker thread that saves the url into cacheDir through UtilFile
 * and posts message code 1 carrying the Uri or Bitmap. The handler then dismisses the shared
 * progress dialog if asked and calls the callback. With no open network, nothing happens at all.
 */
package elraRen.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import elraRen.utils.UtilFile;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 不需要内部类实现Runnable接口的 文件下载
 */
public class UtilHandlerDownFiles {
    private Context context;
    /**
     * One dialog per instance, shared by both download methods; its message is set once in the
     * constructor.
     */
    private ProgressDialog dialog;

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static UtilHandlerDownFiles getDownFile(Context context) {
        return new UtilHandlerDownFiles(context);
    }

    public UtilHandlerDownFiles(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("正在努力上传文件...");
    }

    /**
     * 下载指定文件到指定目录cacheDir
     *
     * @param url      文件路径+文件名
     * @param cacheDir
     * @param isDialog 是否显示filedialog
     */
    public void downLoad(final String url, final File cacheDir,
                         final HandlerDownFilesCallBack callback, final boolean isDialog) {

        // With no network the method returns without starting a thread or calling the callback.
        if (UtilNet.isOpenNetwork()) {
            // The no-argument Handler binds to the calling thread's Looper, so downLoad must run
            // on a thread that has one, such as the main thread; the callback runs there too.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only code 1 reaches the callback; code 2, sent when the worker finds itself
                    // interrupted, is dropped here and leaves the dialog as it was.
                    if (msg.what == 1) {
                        if (isDialog)
                            dialog.dismiss();
                        callback.downFiles((Uri) msg.obj);
                    }

                }
            };

            class MyThread implements Runnable {
                public void run() {
                    try {
                        Uri uri = UtilFile.saveFile(url, cacheDir);
                        Message message = Message.obtain();
                        // Checked only after saveFile returns, so an interrupt does not cut the
                        // download short; it only decides whether the result is delivered.
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = uri;
                        }
                        handler.sendMessage(message);
                    } catch (MalformedURLException e) {
                        Log.e("UtilHandlerDownFiles downLoad",
                                e.getMessage());
                        // On failure an empty code-1 message goes out, so the dialog still closes
                        // and the callback gets a null Uri.
                        handler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        Log.e("UtilHandlerDownFiles downLoad", "文件流错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            Thread myThread = new Thread(new MyThread());
            myThread.start();
            // Shown after the thread starts, still on the caller's thread, so the dismiss in the
            // handler cannot run before this show.
            if (isDialog)
                dialog.show();
        }

    }
    /**
     * 下载指定图片到指定目录cacheDir
     *
     * @param url      文件路径+文件名
     * @param cacheDir
     * @param isDialog 是否显示filedialog
     */
    public void downLoadImage(final String url, final File cacheDir,
                              final HandlerDownImageCallback callback, final boolean isDialog) {

        // Same flow as downLoad, but it saves through UtilFile.saveBitmap and hands back a Bitmap.
        if (UtilNet.isOpenNetwork()) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        if (isDialog)
                            dialog.dismiss();
                        callback.downImage((Bitmap) msg.obj);
                    }

                }
            };

            class MyThread implements Runnable {
                public void run() {
                    try {
                        Bitmap bitmap = UtilFile.saveBitmap(url, cacheDir);
                        Message message = Message.obtain();
                        if (Thread.currentThread().isInterrupted()) {
                            message.what = 2;
                            message.obj = "退出线程";
                        } else {
                            message.what = 1;
                            message.obj = bitmap;
                        }
                        handler.sendMessage(message);
                    } catch (MalformedURLException e) {
                        Log.e("UtilHandlerDownFiles downLoad",
                                e.getMessage());
                        // As in downLoad, a failure reaches the callback as a null Bitmap, with
                        // the dialog dismissed first if it was shown.
                        handler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        Log.e("UtilHandlerDownFiles downLoad", "文件流错误");
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            Thread myThread = new Thread(new MyThread());
            myThread.start();
            if (isDialog)
                dialog.show();
        }

    }
    /**
     * Called on the handler's thread with the saved file's Uri, or with null when the download
     * failed.
     */
    public interface HandlerDownFilesCallBack {
        void downFiles(Uri uri);
    }
    public interface HandlerDownImageCallback {
        void downImage(Bitmap bitmap);
    }

    /**
     * Makes a back key-down dismiss the given dialog and interrupt the given thread; other keys
     * and key-up pass through. Returning false leaves the event unconsumed.
     */
    public void stopThread(final ProgressDialog dialog,
                           final Thread myThread) {
        // 监听手机退出按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                // 按返回键关闭dialogInterface
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogInterface.dismiss();
                    myThread.interrupt();
                }
                return false;
            }
        });

    }
}
