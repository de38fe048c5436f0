/*
 * Holds a food's name, process text and pic value, all strings with no checks.
 */
package com.weldavex.dr.modle;

public class FoodDetails {
	private String name;
	/**
	 * process is kept as one block of text, unsplit.
	 */
	private String process;
	private String pic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
