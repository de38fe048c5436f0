// Stand-in for xUtils 2's RequestParams: query-string and body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> mQueryParams = new ArrayList<String[]>();
	private final List<Object[]> mBodyParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		mQueryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		mBodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		mBodyParams.add(new Object[] { name, file });
	}

	public String getQueryStringParams() {
		return encode(mQueryParams);
	}

	public List<Object[]> getBodyParams() {
		return mBodyParams;
	}

	public static String encode(List<? extends Object[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Object[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
