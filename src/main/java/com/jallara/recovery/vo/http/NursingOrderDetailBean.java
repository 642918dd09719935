/*
 * Wraps a single nursing order detail record; unlike the paged order list bean, data starts null
 * here.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NursingOrderDetailVO;

public class NursingOrderDetailBean extends BaseVO {

	private static final long serialVersionUID = 1L;
	private NursingOrderDetailVO data;

	public NursingOrderDetailVO getData() {
		return data;
	}

	public void setData(NursingOrderDetailVO data) {
		this.data = data;
	}

}
