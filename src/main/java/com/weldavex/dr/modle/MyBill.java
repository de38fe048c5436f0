/*
 * Holds one bill: months, trueName, the money amount and a begin and end time, all strings.
 */
package com.weldavex.dr.modle;

public class MyBill {
	private String months;
	private String trueName;
	/**
	 * money is text, so sums need parsing first.
	 */
	private String money;
	private String beginTime;
	private String endTime;

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		// Joins all five fields with single spaces in declaration order; null parts print as null.
		return months + " " + trueName + " " + money + " " + beginTime + " " + endTime;
	}
}
