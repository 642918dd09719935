/*
 * Wraps one GuidanceItemLinkDetailVO as the data payload of a BaseVO response; data stays null
 * until setData is called.
 */
package com.jallara.recovery.vo.http.guide;

import com.jallara.recovery.vo.http.BaseVO;
import com.jallara.recovery.vo.local.guide.GuidanceItemLinkDetailVO;

public class GuidanceItemLinkDetailBean extends BaseVO {
	private static final long serialVersionUID = 1L;
	private GuidanceItemLinkDetailVO data;

	public GuidanceItemLinkDetailVO getData() {
		return data;
	}

	public void setData(GuidanceItemLinkDetailVO data) {
		this.data = data;
	}
}
