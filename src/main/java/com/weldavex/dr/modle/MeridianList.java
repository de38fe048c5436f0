/*
 * Holds one list row: a numeric id, a name, creation and end dates, and the doctor's name and
 * avatar.
 */
package com.weldavex.dr.modle;

public class MeridianList {
	/**
	 * As a primitive int, id reads 0 when absent and can never be null, unlike the string fields.
	 */
	private int id;
	private String name;
	/**
	 * createTime and endDate are strings with no format enforced here.
	 */
	private String createTime;
	private String endDate;
	private String doctorName;
	private String doctorAvatar;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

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
}
