/*
 * A category with a guid and a name; Fragment2Adapter shows only the name.
 */
package com.weldavex.dr.modle;

public class HealthFoodCategory {
	private String guid;
	private String name;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
