/*
 * An id and a content text; DortorWordAdapter shows the content and passes it on when sending.
 */
package com.weldavex.dr.modle;

public class HealthWord {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
