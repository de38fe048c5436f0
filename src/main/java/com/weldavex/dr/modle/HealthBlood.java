/*
 * Serializable record of one user's examination, holding id and userid, addtime and examtime
 * strings, an operator code, a status string, and the readings: diastolic, systolic, SAO2, pulse,
 * CHOL, HDL, LDL, TRIG, GLU, BUA, BMI, height, weight, Waistline and temperature. Each accessor
 * reads or writes one field with no checks. No explicit serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing members changes it for previously
 * serialized data.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class HealthBlood implements Serializable {
	private String addtime;
	private String examtime;
	/**
	 * Numeric fields are primitives, so an unset value reads as 0 and cannot be told apart from a
	 * recorded 0.
	 */
	private long id;
	private long userid;
	private int operator;
	private float diastolic;
	private float systolic;
	private float SAO2;
	private float pulse;
	private float CHOL;
	private float HDL;
	private float LDL;
	private float TRIG;
	/**
	 * GLU is a double while the other readings above are float, so its accessors take and return
	 * double.
	 */
	private double GLU;
	private float Waistline;
	
	public float getWaistline() {
		return Waistline;
	}

	public void setWaistline(float waistline) {
		Waistline = waistline;
	}

	public float getSAO2() {
		return SAO2;
	}

	public void setSAO2(float sAO2) {
		SAO2 = sAO2;
	}

	public float getPulse() {
		return pulse;
	}

	public void setPulse(float pulse) {
		this.pulse = pulse;
	}

	public float getCHOL() {
		return CHOL;
	}

	public void setCHOL(float cHOL) {
		CHOL = cHOL;
	}

	public float getHDL() {
		return HDL;
	}

	public void setHDL(float hDL) {
		HDL = hDL;
	}

	public float getLDL() {
		return LDL;
	}

	public void setLDL(float lDL) {
		LDL = lDL;
	}

	public float getTRIG() {
		return TRIG;
	}

	public void setTRIG(float tRIG) {
		TRIG = tRIG;
	}

	public double getGLU() {
		return GLU;
	}

	public void setGLU(double gLU) {
		GLU = gLU;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getBUA() {
		return BUA;
	}

	public void setBUA(double bUA) {
		BUA = bUA;
	}

	public double getBMI() {
		return BMI;
	}

	public void setBMI(double bMI) {
		BMI = bMI;
	}

	/**
	 * These fields are declared after some accessors; placement has no effect on behavior. BMI is
	 * stored as given and is not computed here from height and weight, which are Strings.
	 */
	private String status;

	private double BUA;
	private double BMI;
	private String height;
	private String weight;
	private float temperature;

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getExamtime() {
		return examtime;
	}

	public void setExamtime(String examtime) {
		this.examtime = examtime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public float getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(float diastolic) {
		this.diastolic = diastolic;
	}

	public float getSystolic() {
		return systolic;
	}

	public void setSystolic(float systolic) {
		this.systolic = systolic;
	}

	@Override
	public String toString() {
		// Builds a single line listing every field for logging; floats print with a decimal part,
		// so a systolic of 120 appears as 120.0.
		return "HealthBlood [addtime=" + addtime + ", examtime=" + examtime
				+ ", id=" + id + ", userid=" + userid + ", operator="
				+ operator + ", diastolic=" + diastolic + ", systolic="
				+ systolic + ", SAO2=" + SAO2 + ", pulse=" + pulse + ", CHOL="
				+ CHOL + ", HDL=" + HDL + ", LDL=" + LDL + ", TRIG=" + TRIG
				+ ", GLU=" + GLU + ", status=" + status + ", BUA=" + BUA
				+ ", BMI=" + BMI + ", height=" + height + ", weight=" + weight
				+ ", Waistline=" + Waistline + ", temperature=" + temperature
				+ "]";
	}
	
}
