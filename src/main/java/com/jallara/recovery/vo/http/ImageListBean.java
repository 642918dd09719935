/*
 * Response wrapper holding a list of image records, initialised empty so reading data before any
 * setData call never yields null.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.ImageVO;

import java.util.ArrayList;
import java.util.List;

public class ImageListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<ImageVO> data = new ArrayList<ImageVO>();

	public List<ImageVO> getData() {
		return data;
	}

	public void setData(List<ImageVO> data) {
		this.data = data;
	}

}
