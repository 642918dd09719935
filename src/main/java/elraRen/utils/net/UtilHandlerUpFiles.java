/*
 * Uploads a file, several files or a Bitmap to a URL with Apache Commons HttpClient on a new
 * background thread, and hands the server's reply back to the calling thread through a Handler
 * made there. upFile and upFiles send a multipart POST through saveFunImageFile and
 * saveFunImageFiles, while uploadBitmap sends raw image bytes through uploadBitmapAsBytes. Each
 * helper returns the response body on HTTP 200 and CODE_NO otherwise, and that string reaches
 * upContent. upFail is used when there is no network or, for the two file methods, when an
 * IOException is thrown. A per-instance progress dialog appears only when showDialog is true.
 */
package elraRen.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import elraRen.utils.ImageFormatTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 调用此工具的步骤：<br>
 * 1.声明类对象，需要Context作为参数 <br>
 * 2.调用工具类的方法
 * 
 * 
 */
public class UtilHandlerUpFiles {

	/**
	 * These are Message.what codes. The failure code 3 is written as a literal in both the senders
	 * and the Handlers, so it must stay distinct from these values.
	 */
	private static final int MSG_SUCCESS = 1;// 获取网络数据成功的标识
	public static final String CODE_OK = "001";
	/**
	 * Sent as obj together with MSG_INTERRUPTTED. The Handlers only show a toast for that code and
	 * never read obj.
	 */
	public static final String CODE_EX = "002";
	/**
	 * Returned by the upload helpers for any status other than 200, and by uploadBitmapAsBytes on
	 * any exception. It is delivered through upContent, so callers must compare the result against
	 * it.
	 */
	public static final String CODE_NO = "000";// 通讯未成功
	private static final int MSG_INTERRUPTTED = 2; // 退出线程
	private ProgressDialog dialog;

	private Context context;
	
   /**
    * upContent receives either the response body or CODE_NO; upFail receives no details.
    */
   public interface HandlerUpFileCallBack {
    		
        void upContent(String str);

		void upFail();
        
     }
   
   /**
    * Each call creates a new instance, with its own dialog.
    */
   public static UtilHandlerUpFiles getupFile(Context context) {
    		return new UtilHandlerUpFiles(context);
    		
    }
   
   
	public UtilHandlerUpFiles(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("正在努力上传文件...");
	}
	

	   /**
     * 
     * @param targetFile
     *            目标文件
     * @param url
     *            主机地址
     * @param callback
     *            网络请求回调
     * @param showDialog
     *            是否进行弹出
     */

		public void upFile(final File targetFile,final String url,final String fileName,
			final HandlerUpFileCallBack callback, final boolean showDialog) {
		// 先判断是否能获取得到网络
		if (!UtilNet.isOpenNetwork()) {
			// With no network, upFail runs synchronously and no Handler, thread or dialog is
			// created.
			callback.upFail();
			return;
		} else {
			// Bound to the calling thread's Looper, so upFile must be called on a thread that has
			// one; the callbacks run there.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						if (showDialog) {
							dialog.dismiss();
						}
						String strResult = (String) msg.obj;
						if (callback != null) {
							callback.upContent(strResult);
						}
					}
					// An interrupted upload gets no callback, only a toast shown with the stored
					// context.
					if (msg.what == MSG_INTERRUPTTED) {
						Toast.makeText(context, "取消文件上传", Toast.LENGTH_LONG).show();
					}
					// 3 matches the what value set in the IOException branch of the worker below.
					if (msg.what == 3) {
						if (showDialog) {
							dialog.dismiss();
						}
						callback.upFail();
					}
				}
			};
			class MyThread implements Runnable {
				public void run() {
					try {
						String result = saveFunImageFile(targetFile,url, fileName);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = CODE_EX;
						} else {
							message.what = MSG_SUCCESS;
							message.obj = result;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			// Showing the dialog after start is fine, because the Handler cannot run until this
			// method returns. The dialog keeps the default cancelable setting, so Back closes it
			// without stopping the upload, and the callback still fires.
			new Thread(new MyThread()).start();
			if (showDialog) {
				dialog.show();
			}
		}
	}

	/**
	 * 单个文件上传
	 * 
	 * @param target
	 *            目标文件
	 * @param targetURL
	 *            主机地址
	 * @param fileName
	 *            标识
	 * @return 获取返回代码
	 * @throws IOException
	 *             例外
	 */
	public String saveFunImageFile(File target, String targetURL,	String fileName)
			throws IOException {
		// The multipart body carries a text part app=PATIENT and one file part named "file".
		PostMethod filePost = new PostMethod(targetURL);
		Part[] parts = {
				new StringPart("app", "PATIENT"),
				new FilePart("file", target)
		};
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost
				.getParams()));
		HttpClient client = new HttpClient();
		// Only the connect timeout, 5000 ms, is set here.
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(5000);
		try {
			int status = client.executeMethod(filePost);
			if (status == HttpStatus.SC_OK) {
				Log.i("http-response", filePost.getResponseBodyAsString());
				return filePost.getResponseBodyAsString();
			} else {
				Log.e("http-response", filePost.getResponseBodyAsString());
				return CODE_NO;
			}
		} finally {
			// Runs on success, on a non-200 status and on exceptions alike. An IOException from
			// executeMethod still propagates to the catch in upFile.
			filePost.releaseConnection();
		}
	}

	/**
	 * 文件上传
	 * 
	 * @param targetFiles
	 *            上传文件列表
	 * @param url
	 *            主机地址
	 * @param callback
	 *            回调函数
	 * @param showDialog
	 *            是否进行弹出
	 */
	public void upFiles(final File[] targetFiles, final String url,final String fileName,
			final HandlerUpFileCallBack callback, final boolean showDialog) {
		// 先判断是否能获取得到网络
		if (!UtilNet.isOpenNetwork()) {
			callback.upFail();
			return;
		} else {
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_SUCCESS) {
						if (showDialog) {
							dialog.dismiss();
						}
						String strResult = (String) msg.obj;
						if (callback != null) {
							callback.upContent(strResult);
						}
					}
					if (msg.what == MSG_INTERRUPTTED) {
						Toast.makeText(context, "取消文件上传", Toast.LENGTH_LONG).show();
					}
					if (msg.what == 3) {
						if (showDialog) {
							dialog.dismiss();
						}
						callback.upFail();
					}
				}
			};
			class MyThread implements Runnable {
				public void run() {
					try {
						String result = saveFunImageFiles(targetFiles,url,fileName);
						Message message = Message.obtain();
						if (Thread.currentThread().isInterrupted()) {
							message.what = MSG_INTERRUPTTED;
							message.obj = CODE_EX;
						} else {
							message.what = MSG_SUCCESS;
							message.obj = result;
						}
						handler.sendMessage(message);
					} catch (IOException e) {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = "数据通信出错";
						handler.sendMessage(message);
						e.printStackTrace();
						Log.e("HandlerStrUtil netPostLoad", "文件流错误");
					}

				}

			}
			new Thread(new MyThread()).start();
			if (showDialog) {
				dialog.show();
			}
		}
	}

	public String saveFunImageFiles(File[] targetFiles, String targetURL,
			String fileName) throws IOException {
		PostMethod filePost = new PostMethod(targetURL);
		List<Part> partList = new ArrayList<Part>();
			// fileName chooses the app part: exactly "mobileclinic" sends app=mobileclinic, and
			// any other value sends app=NURSE. It must not be null, since equals is called on it.
			if (fileName.equals("mobileclinic")) {
				partList.add(new StringPart("app", "mobileclinic"));
			}else {
				partList.add(new StringPart("app", "NURSE"));
			}

		// Each file becomes its own part, and all of them are named "files". An empty array sends
		// only the app part.
		for (File file : targetFiles) {

			partList.add(new FilePart("files", file));

		}

		Part[] parts = partList.toArray(new Part[0]);

		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost
				.getParams()));
		HttpClient client = new HttpClient();
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(5000);
		try {
			int status = client.executeMethod(filePost);
			if (status == HttpStatus.SC_OK) {
				Log.i("http-response", filePost.getResponseBodyAsString());
				return filePost.getResponseBodyAsString();
			} else {
				Log.e("http-response", filePost.getResponseBodyAsString());
				return CODE_NO;
			}
		} finally {
			filePost.releaseConnection();
		}
	}

	/**
	 * Writes bmp as a JPEG at quality 100 to the path filename and returns the result of compress.
	 * It returns false when the file cannot be opened, and the stream is closed in finally
	 * whatever compress returns.
	 */
	public boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (stream == null) {
			return false;
		}
		try {
			return bmp.compress(format, quality, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	   /**
     * 上传位图数据到服务器
     * 
     * @param bitmap
     *            对象
     */
  
		public void uploadBitmap(final String url,
				final Bitmap bitmap,final HandlerUpFileCallBack callback, final boolean showDialog) {
			// 先判断是否能获取得到网络
	    	if (!UtilNet.isOpenNetwork()) {
	    		callback.upFail();
	    	}else{
	    		// With no network, upFail runs at once on the caller's thread. Failures arrive as
	    		// MSG_SUCCESS carrying CODE_NO, because the worker cannot throw.
	    		Handler handler = new Handler() {
	
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == MSG_SUCCESS) {
							if (showDialog) {
								dialog.dismiss();
							}
							String strResult = (String) msg.obj;
							if (callback != null) {
								callback.upContent(strResult);
							}
						}
						if (msg.what == MSG_INTERRUPTTED) {
							Toast.makeText(context, "取消文件上传", Toast.LENGTH_LONG).show();
						}
					}
				};
				class MyThread implements Runnable {
					public void run() {
							String result = uploadBitmapAsBytes(bitmap,url);
							Message message = Message.obtain();
							if (Thread.currentThread().isInterrupted()) {
								message.what = MSG_INTERRUPTTED;
								message.obj = CODE_EX;
							} else {
								message.what = MSG_SUCCESS;
								message.obj = result;
							}
							handler.sendMessage(message);
	
					}
	
				}
				new Thread(new MyThread()).start();
				if (showDialog) {
					dialog.show();
				}
	    	}
		}

    /**
     * Sends the bitmap as a raw application/octet-stream body, not multipart, using the bytes from
     * ImageFormatTools.Bitmap2Bytes.
     */
    private String uploadBitmapAsBytes(Bitmap bitmap,final String url) {  
        PostMethod postMethod = new PostMethod(url);  
        try {  
  
            ImageFormatTools imageFormatTools = new ImageFormatTools();  
            byte[] bytes = imageFormatTools.Bitmap2Bytes(bitmap);  
  
            HttpClient httpClient = new HttpClient();  
            // 设置http连接超时5s  
            httpClient.getHttpConnectionManager().getParams()  
                    .setConnectionTimeout(5000);  
            ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity(bytes,  
                    "application/octet-stream");  
            postMethod.setRequestEntity(requestEntity);  
            int statusCode = httpClient.executeMethod(postMethod);  
            if (statusCode != HttpStatus.SC_OK) {  
                return CODE_NO;  
            } else {  
                return postMethod.getResponseBodyAsString();  
            }  
  
        } catch (Exception e) {  
            // Any Exception thrown in the try is logged here. Control then reaches the final
            // return after finally has released the connection.
            Log.v("myApp", "Some error came up");  
        } finally {  
  
            postMethod.releaseConnection();  
        }  
        // Reached only when the try block threw.
        return CODE_NO;  
    }
    
}
