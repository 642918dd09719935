package com.jallara.recovery.vo.http;

/**
 * data 为布尔值的返回
 */
public class TrueDataBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private boolean data;

	public boolean isData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}
}
