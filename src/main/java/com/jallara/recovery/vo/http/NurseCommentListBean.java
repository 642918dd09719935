/*
 * Wraps one page of nurse comments in a PageVO, created empty up front so getData has a page
 * object before any setData call.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NurseCommentVO;
import com.jallara.recovery.vo.local.PageVO;

/**
 * 服务器交互
 */
public class NurseCommentListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private PageVO<NurseCommentVO> data = new PageVO<NurseCommentVO>();

	public PageVO<NurseCommentVO> getData() {
		return data;
	}

	public void setData(PageVO<NurseCommentVO> data) {
		this.data = data;
	}

}
