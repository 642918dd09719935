package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.AppVersion;

/**
 * 最新版本信息
 */
public class AppVersionBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private AppVersion data;

	public AppVersion getData() {
		return data;
	}

	public void setData(AppVersion data) {
		this.data = data;
	}
}
