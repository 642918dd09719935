/*
 * Response wrapper holding a single fund record in data, which stays null until setData is called.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.FundInfo;

public class FundInfoBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private FundInfo data;

	public FundInfo getData() {
		return data;
	}

	public void setData(FundInfo data) {
		this.data = data;
	}

}
