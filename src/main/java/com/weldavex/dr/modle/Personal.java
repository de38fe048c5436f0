/*
 * Holds a profile of nineteen String fields with one getter and setter each, storing and returning
 * values unchanged. Nothing is parsed here: birth, the checked and available flags and the four
 * fees stay text in whatever format the caller gives, and unset fields are null. Several field
 * names match those in PersonalData, but the two classes are separate and nothing here copies
 * between them.
 */
package com.weldavex.dr.modle;

public class Personal {
	private String userName;
	private String trueName;
	private String sex;
	private String birth;
	private String mobile;
	private String hospital;
	private String department;
	private String title;
	/**
	 * stepGoal is a String, so any numeric use needs parsing by whoever reads it.
	 */
	private String stepGoal;
	private String healthGoal;
	private String introduce;
	private String license;
	/**
	 * checked and available are Strings rather than booleans, and this class does not restrict
	 * them to any set of values.
	 */
	private String checked;
	private String available;
	/**
	 * Four separate fee fields keyed by the numbers 1, 3, 6 and 12; each is set and read on its
	 * own, and none is derived from another.
	 */
	private String serviceFee_1;
	private String serviceFee_3;
	private String serviceFee_6;
	private String serviceFee_12;
	/**
	 * serviceDetail is free text stored beside the fees, with no link to them in this class.
	 */
	private String serviceDetail;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getServiceFee_1() {
		return serviceFee_1;
	}

	public void setServiceFee_1(String serviceFee_1) {
		this.serviceFee_1 = serviceFee_1;
	}

	public String getServiceFee_3() {
		return serviceFee_3;
	}

	public void setServiceFee_3(String serviceFee_3) {
		this.serviceFee_3 = serviceFee_3;
	}

	public String getServiceFee_6() {
		return serviceFee_6;
	}

	public void setServiceFee_6(String serviceFee_6) {
		this.serviceFee_6 = serviceFee_6;
	}

	public String getServiceFee_12() {
		return serviceFee_12;
	}

	public void setServiceFee_12(String serviceFee_12) {
		this.serviceFee_12 = serviceFee_12;
	}

	public String getServiceDetail() {
		return serviceDetail;
	}

	public void setServiceDetail(String serviceDetail) {
		this.serviceDetail = serviceDetail;
	}
}
