/*
 * Carries a list of home-page image entries as data, starting empty until setData replaces the
 * whole list with the one passed in.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.HomeImageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片
 */
public class CommIdNameBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<HomeImageVO> data = new ArrayList<HomeImageVO>();

	public List<HomeImageVO> getData() {
		return data;
	}

	public void setData(List<HomeImageVO> data) {
		this.data = data;
	}

}
