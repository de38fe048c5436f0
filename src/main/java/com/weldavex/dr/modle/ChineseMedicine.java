/*
 * Plain holder for a medicine entry with id, name, method, coordinate, remark, place and image,
 * all kept as strings with no parsing or checks.
 */
package com.weldavex.dr.modle;

public class ChineseMedicine {
	private String id;
	private String name;
	private String method;
	/**
	 * coordinate is stored as one string, so any split into numbers is left to the reader.
	 */
	private String coordinate;
	private String remark;
	private String place;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
