/*
 * Pairs an int total with a list of HealthRecipeInfo entries; total is stored separately and is
 * never derived from the list size.
 */
package com.weldavex.dr.modle;

import java.util.List;

public class HealthMove {
	private int total;
	private List<HealthRecipeInfo> recipe;

	
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<HealthRecipeInfo> getRecipe() {
		return recipe;
	}

	public void setRecipe(List<HealthRecipeInfo> recipe) {
		this.recipe = recipe;
	}

	@Override
	public String toString() {
		return "HealthMove [total=" + total + ", recipe=" + recipe + "]";
	}

}
