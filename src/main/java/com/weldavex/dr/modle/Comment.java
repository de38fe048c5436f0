/*
 * Holds one review: the reviewer's name and avatar, the doctor's avatar, the text, its creation
 * time and three raty values.
 */
package com.weldavex.dr.modle;

public class Comment {
	private String trueName;
	private String avatar;
	private String doctorAvatar;
	private String text;
	private String createtime;
	/**
	 * The three raty values are strings, so any numeric use needs parsing by the caller; a missing
	 * one stays null.
	 */
	private String raty1;
	private String raty2;
	private String raty3;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRaty1() {
		return raty1;
	}

	public void setRaty1(String raty1) {
		this.raty1 = raty1;
	}

	public String getRaty2() {
		return raty2;
	}

	public void setRaty2(String raty2) {
		this.raty2 = raty2;
	}

	public String getRaty3() {
		return raty3;
	}

	public void setRaty3(String raty3) {
		this.raty3 = raty3;
	}

	@Override
	public String toString() {
		// Joins name, text and time with spaces; null parts print as null, so a review without
		// text yields a null in the middle.
		return trueName + " " + text + " " + createtime;
	}
}
