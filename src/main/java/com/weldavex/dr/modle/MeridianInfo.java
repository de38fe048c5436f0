/*
 * Holds a meridian entry's name, text, picture and start and end dates as plain strings.
 */
package com.weldavex.dr.modle;

public class MeridianInfo {
	private String name;
	private String text;
	private String picture;
	/**
	 * The dates are not parsed or range-checked, so nothing stops startDate from following
	 * endDate.
	 */
	private String startDate;
	private String endDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
