/*
 * Holds an article's title, creation time and url as strings.
 */
package com.weldavex.dr.modle;

public class Article {
	private String title;
	private String createtime;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Joins title and createtime with a space; null fields print as null.
		return title + " " + createtime;
	}
}
