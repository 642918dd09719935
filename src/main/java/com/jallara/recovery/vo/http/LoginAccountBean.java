/*
 * Carries a login account record in data; the field is null until setData assigns it, so check
 * before use.
 */
package com.jallara.recovery.vo.http;

import com.jallara.recovery.vo.local.LoginAccountVO;

public class LoginAccountBean extends BaseVO {

	private static final long serialVersionUID = 1L;

	private LoginAccountVO data;

	public LoginAccountVO getData() {
		return data;
	}

	public void setData(LoginAccountVO data) {
		this.data = data;
	}

}
