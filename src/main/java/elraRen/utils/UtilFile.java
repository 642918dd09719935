/*
 * File helpers that work under the app cache directory. makeFile gets or creates a named
 * subdirectory, and saveImgFile writes a Bitmap there as JPEG. saveFile and saveBitmap both go
 * through download, which streams an HTTP GET response into dir and returns the file it wrote.
 */
package elraRen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：缓存目录、保存图片、下载文件
 */
public class UtilFile {

	/** 应用缓存目录下名为 name 的目录（没有则建） */
	public static File makeFile(String name) throws IOException {
		File dir = new File(MyApplication.getContext().getCacheDir(), name);
		// The directory check comes first, so mkdirs runs only for a missing directory. If mkdirs
		// fails, for example because a plain file holds the name, that failure becomes an
		// IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + dir);
		}
		return dir;
	}

	/** 把图片存为缓存目录下的 name.jpg，失败返回 null */
	public static File saveImgFile(Context context, Bitmap bitmap, String name) {
		// Any existing file with this name is overwritten.
		File file = new File(context.getCacheDir(), name + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			Log.e("UtilFile", "保存图片失败", e);
			return null;
		}
	}

	/** 下载 url 到目录 dir（文件名取 url 最后一段），返回文件的 Uri */
	public static Uri saveFile(String url, File dir) throws IOException {
		return Uri.fromFile(download(url, dir));
	}

	/** 下载 url 到目录 dir 并解码为图片，不是图片时返回 null */
	public static Bitmap saveBitmap(String url, File dir) throws IOException {
		// decodeFile returns null when the bytes do not decode as an image; the downloaded file
		// stays on disk either way.
		return BitmapFactory.decodeFile(download(url, dir).getAbsolutePath());
	}

	private static File download(String url, File dir) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// Only status 200 passes, so a 204 or a 206 also throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// The file name is everything after the last slash, so a url ending in /a/b.png is
			// saved as dir/b.png.
			File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					// Writes only the n bytes that each read returned, so the last partial buffer
					// is not padded.
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			// Runs after success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
