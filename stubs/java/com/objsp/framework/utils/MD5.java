// Stand-in for the objsp framework's MD5: lowercase hex MD5 of the UTF-8 bytes.
package com.objsp.framework.utils;

import java.security.MessageDigest;

public class MD5 {

	public static String encode(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
