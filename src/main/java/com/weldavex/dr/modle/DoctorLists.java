/*
 * Serializable doctor profile with identity, display and description fields, so a whole profile
 * can be put into one Intent extra or Bundle. Every field is text except raty, which is a float.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class DoctorLists implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * doctor_id and userid are separate fields; nothing here ties one to the other.
	 */
	private String doctor_id;
	private String userid;
	private String trueName;
	private String avatar;
	private String sex;
	private String title;
	private String hospital;
	private String department;
	private String skilled;
	private String introduce;
	private String review;
	/**
	 * As a primitive float, an absent value reads as 0.0 rather than null and cannot be told apart
	 * from a real zero.
	 */
	private float raty;

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getSkilled() {
		return skilled;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public float getRaty() {
		return raty;
	}

	public void setRaty(float raty) {
		this.raty = raty;
	}

	@Override
	public String toString() {
		// Joins five fields with single spaces and leaves out the ids, avatar, sex, introduce,
		// review and raty; null fields print as null.
		return trueName + " " + title + " " + hospital + " " + department + " " + skilled;
	}
}
