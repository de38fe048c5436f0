/*
 * Holds one message: the sender's userid, truename and avatar, the creation time, the text, an
 * isread flag and a list of attachment items.
 */
package com.weldavex.dr.modle;

import java.util.List;

public class Message {
	private String userid;
	private String truename;
	private String avatar;
	private String createtime;
	private String text;
	/**
	 * isread is a string, not a boolean, so callers compare its text.
	 */
	private String isread;
	/**
	 * Stays null if never set, so callers check before iterating.
	 */
	private List<attachment> attachments;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public List<attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<attachment> attachments) {
		this.attachments = attachments;
	}

	@Override
	public String toString() {
		// Joins truename, text and createtime with spaces; null parts print as null.
		return truename + " " + text + " " + createtime;
	}
}
