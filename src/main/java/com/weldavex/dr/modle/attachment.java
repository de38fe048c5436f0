/*
 * Describes one attachment by type, URL and name, all Strings with plain accessors. The class is
 * Serializable with a fixed serial version, so it can be passed or stored as a whole.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class attachment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String attachType;
	private String attachUrl;
	private String attachName;

	public String getAttachType() {
		return attachType;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}
}
