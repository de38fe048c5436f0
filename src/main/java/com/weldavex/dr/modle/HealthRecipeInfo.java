/*
 * Carries one assigned recipe together with its schedule, progress counters, the doctor's profile
 * and a list of Video entries. Every scalar is a string, so counts and times must be parsed by the
 * reader and may be null when absent.
 */
package com.weldavex.dr.modle;

import java.util.List;

public class HealthRecipeInfo {
	/**
	 * id and recipeId are two separate strings; nothing here links or checks them.
	 */
	private String id;
	private String recipeId;
	private String recipeName;
	private String memo;
	/**
	 * perWeekDays, perDayFrequens and perFrequenGroups are text; a value such as "3" must go
	 * through Integer.parseInt before any arithmetic, and parseInt throws on null or non-numeric
	 * text.
	 */
	private String perWeekDays;
	private String perDayFrequens;
	private String perFrequenGroups;
	private String warning;
	/**
	 * createTime, updateTime, startTime and endTime are kept as received strings, and no format is
	 * enforced here.
	 */
	private String createTime;
	private String updateTime;
	private String startTime;
	private String endTime;
	/**
	 * timeLength, totalTime and compeleteCount are also strings, so progress must be compared as
	 * parsed numbers: string comparison puts "10" before "9".
	 */
	private String timeLength;
	private String totalTime;
	private String compeleteCount;
	/**
	 * The doctor fields mirror several DoctorLists fields (title, department, hospital, skilled)
	 * but name the id and name doctorid and doctorName.
	 */
	private String doctorid;
	private String doctorName;
	private String doctorAvatar;
	private String title;
	private String department;
	private String hospital;
	private String skilled;
	/**
	 * Stays null if never set, so callers check before iterating.
	 */
	private List<Video> videos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}

	public String getRecipeName() {
		return recipeName;
	}

	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPerWeekDays() {
		return perWeekDays;
	}

	public void setPerWeekDays(String perWeekDays) {
		this.perWeekDays = perWeekDays;
	}

	public String getPerDayFrequens() {
		return perDayFrequens;
	}

	public void setPerDayFrequens(String perDayFrequens) {
		this.perDayFrequens = perDayFrequens;
	}

	public String getPerFrequenGroups() {
		return perFrequenGroups;
	}

	public void setPerFrequenGroups(String perFrequenGroups) {
		this.perFrequenGroups = perFrequenGroups;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getCompeleteCount() {
		return compeleteCount;
	}

	public void setCompeleteCount(String compeleteCount) {
		this.compeleteCount = compeleteCount;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getSkilled() {
		return skilled;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
