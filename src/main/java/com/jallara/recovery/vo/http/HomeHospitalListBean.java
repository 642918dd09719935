/*
 * Response wrapper for the home-page hospital list; data begins as an empty list, so getData
 * returns a list until setData stores something else.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.HomeHospitalVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页医院列表
 */
public class HomeHospitalListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<HomeHospitalVO> data = new ArrayList<HomeHospitalVO>();

	public List<HomeHospitalVO> getData() {
		return data;
	}

	public void setData(List<HomeHospitalVO> data) {
		this.data = data;
	}

}
