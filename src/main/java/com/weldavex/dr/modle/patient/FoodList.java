/*
 * Holds one food entry as unparsed Strings with plain accessors: id, food name, creation and
 * expiry times, and the doctor's name and avatar.
 */
package com.weldavex.dr.modle.patient;

public class FoodList {
	private String id;
	private String foodName;
	private String createTime;
	private String expireTime;
	private String doctorName;
	private String doctorAvatar;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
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

	/**
	 * Joins four fields with single spaces and leaves out id and doctorAvatar; unset fields print
	 * as "null", e.g. "Rice null null null" when only foodName is set.
	 */
	@Override
	public String toString() {
		return foodName + " " + doctorName + " " + createTime + " " + expireTime;
	}
}
