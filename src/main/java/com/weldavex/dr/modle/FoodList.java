/*
 * Holds a food entry's id, name and material as strings; material is a single string, so any list
 * inside it arrives unsplit.
 */
package com.weldavex.dr.modle;

public class FoodList {
	private String id;
	private String name;
	private String material;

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

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}
}
