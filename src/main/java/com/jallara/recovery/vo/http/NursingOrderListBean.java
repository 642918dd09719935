/*
 * Holds a page of nursing orders in the PageVOBad wrapper, the same paging type used for nurse
 * messages, created empty before any setData.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.NursingOrderVO;
import com.jallara.recovery.vo.local.PageVOBad;

public class NursingOrderListBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private PageVOBad<NursingOrderVO> data = new PageVOBad<NursingOrderVO>();

	public PageVOBad<NursingOrderVO> getData() {
		return data;
	}

	public void setData(PageVOBad<NursingOrderVO> data) {
		this.data = data;
	}

}
