/*
 * Wraps a page of nurse messages in PageVOBad rather than PageVO, created empty so getData returns
 * a page object until setData replaces it.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NurseMessageVO;
import com.jallara.recovery.vo.local.PageVOBad;

/**
 * 服务器交互
 */
public class NurseMessageListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private PageVOBad<NurseMessageVO> data = new PageVOBad<NurseMessageVO>();

	public PageVOBad<NurseMessageVO> getData() {
		return data;
	}

	public void setData(PageVOBad<NurseMessageVO> data) {
		this.data = data;
	}

}
