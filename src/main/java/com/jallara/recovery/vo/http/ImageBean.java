/*
 * Wraps one image record; unlike the image list bean, data starts null until setData assigns it.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.ImageVO;

/**
 * 和服务器交互的bean
 */
public class ImageBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private ImageVO data;

	public ImageVO getData() {
		return data;
	}

	public void setData(ImageVO data) {
		this.data = data;
	}

}
