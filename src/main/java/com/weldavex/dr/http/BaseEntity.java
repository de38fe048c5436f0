/*
 * Holds a response envelope of status, message and data, all strings, so the data payload stays
 * unparsed text for the caller to decode.
 */
package com.weldavex.dr.http;

public class BaseEntity {
	private String status;
	private String message;
	private String data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
