/*
 * Holds a single nurse detail record as data; the field is null until setData is called, so
 * readers must check it.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NurseInfoDetailVO;

/**
 * 服务器交互
 */
public class NurseInfoDetailBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private NurseInfoDetailVO data;

	public NurseInfoDetailVO getData() {
		return data;
	}

	public void setData(NurseInfoDetailVO data) {
		this.data = data;
	}

}
