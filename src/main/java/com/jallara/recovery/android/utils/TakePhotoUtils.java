/*
 * Resolves a directory under external storage when it is mounted, or under the app cache directory
 * otherwise, and creates it if missing. makeFile relies on hasSDCard to choose the root, while
 * getMaxMemory separately reports JVM memory figures in megabytes.
 */
package com.jallara.recovery.android.utils;

import android.os.Environment;

import com.objsp.framework.utils.MyLog;
import com.jallara.recovery.android.base.AppApplication;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class TakePhotoUtils {
	public static File makeFile(String dirPath) throws MalformedURLException,
			IOException {
		// 有sdcard时优先使用sdcard，否则使用应用缓存目录
		File cache;
		if (hasSDCard()) {
			cache = new File(Environment.getExternalStorageDirectory(), dirPath);
		} else {
			cache = new File(
					AppApplication.getInstance().getCacheDir()
							.getAbsolutePath(), dirPath);
		}
		// 文件夹不存在时创建
		if (!cache.exists()) {
			// mkdirs also creates missing parent folders; a false result is only logged, so the
			// returned File may not exist.
			boolean isCollection = cache.mkdirs();
			MyLog.d("UtilFileCache", "文件创建结果：" + isCollection);
		} else {
			MyLog.d("UtilFileCache", "文件存在");
		}
		return cache;
	}

	/**
	 * 判断有没有SDcard
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取内存（MB）：最大内存、已分配内存、空闲内存
	 */
	public static long[] getMaxMemory() {
		long[] memory = new long[3];
		// Integer division truncates, so 268435456 bytes gives 256 and anything under 1 MB gives
		// 0.
		memory[0] = Runtime.getRuntime().maxMemory() / 1024 / 1024;// 系统最大内存
		memory[1] = Runtime.getRuntime().totalMemory() / 1024 / 1024;// 已分配内存
		memory[2] = Runtime.getRuntime().freeMemory() / 1024 / 1024;// 空闲内存
		return memory;

	}
}
