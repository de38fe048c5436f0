/*
 * Holds one notice as five independent String fields: doctor name, doctor avatar, text, creation
 * time and creation date. Every field starts as null, and the accessors store and return values
 * unchanged, with no parsing or validation.
 */
package com.weldavex.dr.modle;

public class Notice {
	private String doctorName;
	private String doctorAvatar;
	private String text;
	private String createTime;
	private String createDate;

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
