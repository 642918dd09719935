// Stand-in for the objsp framework's MobileFormat: checks a mainland China mobile number.
package com.objsp.framework.utils;

public class MobileFormat {

	private final String mobile;

	public MobileFormat(String mobile) {
		this.mobile = mobile;
	}

	/** 11 digits starting 13x-19x */
	public boolean isLawful() {
		return mobile.matches("1[3-9]\\d{9}");
	}
}
