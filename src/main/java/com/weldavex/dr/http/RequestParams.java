/*
 * Collects request parameters in insertion order and renders them as key=value pairs joined by &.
 */
package com.weldavex.dr.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting an existing key again replaces its value but keeps its first position.
		mParams.put(key, value);
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Nothing is URL-encoded here: put("a","1") then put("b","2") gives a=1&b=2.
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}
}
