// Stand-in for xUtils 2.x HttpException: a failed request (network error or HTTP status >= 300).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
