/*
 * Holds three String fields for an uploaded file (its name, attach id and attach URL), each with a
 * plain getter and setter and null until set.
 */
package com.weldavex.dr.modle;

public class UploadFileFrom {
	private String fileName;
	private String attachId;
	private String attachUrl;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}
}
