/*
 * Response wrapper listing nurse summaries; the list starts empty and setData keeps the given list
 * itself, so later changes to it show here.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NurseInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器交互
 */
public class NurseInfoListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private List<NurseInfoVO> data = new ArrayList<NurseInfoVO>();

	public List<NurseInfoVO> getData() {
		return data;
	}

	public void setData(List<NurseInfoVO> data) {
		this.data = data;
	}

}
