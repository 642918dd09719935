package com.jallara.recovery.common;

/**
 * 服务器地址：接口在 /care-patient 下，图片等媒体文件在 /care-media 下
 */
public class WebUrl {

	private static final String HOST = "http://www.nursing-app.example:8080";

	/** 接口前缀，无结尾斜杠 */
	public static String getUrl() {
		return HOST + "/care-patient";
	}

	public static String getMediaUrl() {
		return HOST + "/care-media";
	}

	/** 单张图片：上传地址，加 /img/、/simg/ 为取图地址 */
	public static String getMediaImageUrl() {
		return getMediaUrl() + "/image";
	}

	/** 多张图片上传地址 */
	public static String getMediaImagesUrl() {
		return getMediaUrl() + "/images";
	}
}
