/*
 * Helpers for shrinking and storing pictures. getSmallBitmap downsamples and recompresses an image
 * file into a Bitmap. saveBitmapFile writes a Bitmap as a quality-100 JPEG, and saveImgFile uses
 * it to write into a head folder obtained from TakePhotoUtils.makeFile.
 */
package com.jallara.recovery.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageSave {

	/**
	 * 把图片保存为 recovery360/head/fileName.jpg 并返回该文件（用于上传头像）
	 */
	public static File saveImgFile(Context context, Bitmap bitmap, String fileName) {
		File file = null;
		try {
			file = new File(TakePhotoUtils.makeFile("recovery360" + File.separator
					+ "head"), fileName + ".jpg");
			saveBitmapFile(bitmap, file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// file is assigned before saveBitmapFile runs, so if writing throws an IOException the
		// File is still returned; it stays null only if makeFile throws.
		return file;
	}

	/**
	 * 压缩图片：按480x800缩小采样，再以quality（0-100）重新编码为JPEG
	 */
	public static Bitmap getSmallBitmap(String filePath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while the halved image still covers 480 by 800. For example,
		// 3000x4000 gives 2 (1500x2000), then 4 (750x1000), and stops there because 3000/8 = 375
		// is under 480.
		while (options.outWidth / (inSampleSize * 2) >= 480
				&& options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// decodeFile returns null for a missing or undecodable file, and this method then returns
		// null too.
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] data = baos.toByteArray();
		// The result is decoded back from the JPEG bytes, so it already carries the quality loss
		// set by quality.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 把图片以JPEG格式写入path
	 */
	public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
