/*
 * Serializable attachment record of id, name, type and url strings; the fixed serialVersionUID
 * keeps serialized copies readable as long as the fields stay compatible.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class Attach implements Serializable {
	private static final long serialVersionUID = 1L;
	private String attachId;
	private String attachName;
	/**
	 * attachType is free text; nothing here limits its values.
	 */
	private String attachType;
	private String attachUrl;

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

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
}
