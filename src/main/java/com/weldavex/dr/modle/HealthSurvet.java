/*
 * Holds one survey result: its name, item count, score, time and two addresses, all as strings.
 */
package com.weldavex.dr.modle;

public class HealthSurvet {
	private String surveyName;
	private String itemCount;
	/**
	 * itemCount and score are text, so arithmetic such as a score ratio needs parsing first and
	 * fails on null.
	 */
	private String score;
	private String surveyTime;
	/**
	 * recordUrl and surveyUrl are separate addresses kept side by side; nothing here checks their
	 * form.
	 */
	private String recordUrl;
	private String surveyUrl;

	public String getSurveyName() {
		return surveyName;
	}

	public void setSurveyName(String surveyName) {
		this.surveyName = surveyName;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSurveyTime() {
		return surveyTime;
	}

	public void setSurveyTime(String surveyTime) {
		this.surveyTime = surveyTime;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getSurveyUrl() {
		return surveyUrl;
	}

	public void setSurveyUrl(String surveyUrl) {
		this.surveyUrl = surveyUrl;
	}
}
