/*
 * Holds one patient row with patient_id, trueName, sex, mobile and avatar, all strings with no
 * checks.
 */
package com.weldavex.dr.modle;

public class MyPatient {
	private String patient_id;
	private String trueName;
	private String sex;
	/**
	 * mobile is free text, so no number format is enforced here.
	 */
	private String mobile;
	private String avatar;

	public String getPatient_id() {
		return patient_id;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		// Joins name, sex and mobile with spaces and leaves out the id and avatar; null parts
		// print as null.
		return trueName + " " + sex + " " + mobile;
	}
}
