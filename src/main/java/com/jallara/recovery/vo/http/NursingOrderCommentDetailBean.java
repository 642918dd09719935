/*
 * Carries one order comment detail record as its data, which is null until setData supplies it, so
 * callers should check before use.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NursingOrderCommentDetailVO;

public class NursingOrderCommentDetailBean extends BaseVO {

	private static final long serialVersionUID = 1L;
	private NursingOrderCommentDetailVO data;

	public NursingOrderCommentDetailVO getData() {
		return data;
	}

	public void setData(NursingOrderCommentDetailVO data) {
		this.data = data;
	}

}
