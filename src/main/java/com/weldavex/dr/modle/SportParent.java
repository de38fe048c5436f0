/*
 * Plain holder for two String fields, report and stat, with direct getters and setters and no
 * other logic.
 */
package com.weldavex.dr.modle;

public class SportParent {
	private String report;
	private String stat;

	
	
	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}
	
	
}
