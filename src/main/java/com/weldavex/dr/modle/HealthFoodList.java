/*
 * Wraps a Food list, which stays null until it is set.
 */
package com.weldavex.dr.modle;

import java.util.List;

public class HealthFoodList {
	private List<Food> food;

	public List<Food> getFood() {
		return food;
	}

	public void setFood(List<Food> food) {
		this.food = food;
	}
}
