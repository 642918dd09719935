// Stand-in for xUtils 2.x RequestParams: name/value pairs, sent as a url-encoded form (query for GET).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** GET sends every pair in its query string (see HttpUtils), so these join the same list. */
	public void addQueryStringParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public String getCharset() {
		return charset;
	}

	/** The pairs as "a=1&b=2" (HttpUtils writes it); a null value is sent empty. */
	public String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], charset)).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
		}
		return sb.toString();
	}
}
