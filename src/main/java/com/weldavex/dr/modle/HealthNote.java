/*
 * Serializable note with id, content, creation time, note day and attachment, all strings, so it
 * can travel whole in an Intent extra or Bundle.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class HealthNote implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private String createTime;
	private String noteDay;
	/**
	 * attachment holds a single string rather than a list of Attach records.
	 */
	private String attachment;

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNoteDay() {
		return noteDay;
	}

	public void setNoteDay(String noteDay) {
		this.noteDay = noteDay;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
