/*
 * Holds a user's body and goal data as ten String fields with plain accessors that store values
 * unchanged. Weight, height and step length stay text, so units and number formats are whatever
 * the caller writes, and unset fields are null. Several names match fields in Personal, but the
 * classes are independent and nothing here copies between them.
 */
package com.weldavex.dr.modle;

public class PersonalData {
	private String userName;
	private String trueName;
	private String sex;
	private String birth;
	/**
	 * Weight, height and step length are Strings, so anyone computing with them must parse them
	 * first and handle null or non-numeric text.
	 */
	private String weight;
	private String height;
	private String stepLength;
	private String stepGoal;
	private String healthGoal;
	private String remarks;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getStepLength() {
		return stepLength;
	}

	public void setStepLength(String stepLength) {
		this.stepLength = stepLength;
	}

	public String getStepGoal() {
		return stepGoal;
	}

	public void setStepGoal(String stepGoal) {
		this.stepGoal = stepGoal;
	}

	public String getHealthGoal() {
		return healthGoal;
	}

	public void setHealthGoal(String healthGoal) {
		this.healthGoal = healthGoal;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
