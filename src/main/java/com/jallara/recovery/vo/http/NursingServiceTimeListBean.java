/*
 * Response wrapper listing nursing service time entries; data is an empty ArrayList from
 * construction, so getData yields a list even when setData is never called.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NursingServiceTimeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器交互
 */
public class NursingServiceTimeListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<NursingServiceTimeVO> data = new ArrayList<NursingServiceTimeVO>();

	public List<NursingServiceTimeVO> getData() {
		return data;
	}

	public void setData(List<NursingServiceTimeVO> data) {
		this.data = data;
	}

}
