/*
 * Encodes a Bitmap as JPEG at quality 100 into an in-memory byte array.
 */
package elraRen.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片格式转换
 */
public class ImageFormatTools {

	/** Bitmap 转 JPEG 字节 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
