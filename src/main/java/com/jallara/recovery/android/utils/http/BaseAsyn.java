package com.jallara.recovery.android.utils.http;

public interface BaseAsyn {

	/**
	 * get请求
	 * @param url
	 */
	public void getServer(String url);

	/**
	 * post请求
	 * @param url
	 */
	public void postServer(String url);

	public void getServer(String url, int handNum);

	public void postServer(String url, int handNum);
}
