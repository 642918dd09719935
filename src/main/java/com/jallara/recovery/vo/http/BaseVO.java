package com.jallara.recovery.vo.http;

import java.io.Serializable;

/**
 * 服务器返回的公共部分：是否成功及错误信息，data 由各子类定义
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String errMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
