/*
 * Serializable profile of a patient user, gathering identity and photo URL, health index, current
 * prescription progress, video action total, daily and accumulated step counts, walking distance,
 * time statistics, goals, attention text and share text. Every accessor reads or writes one field
 * directly with no checks or conversion. The fixed serialVersionUID keeps serialized instances
 * readable after fields are added, and an added field reads back with its default value, such as
 * null or 0, from older data.
 */
package com.weldavex.dr.modle.patient;

import java.io.Serializable;

public class UserBean implements Serializable{

	private static final long serialVersionUID = 193802744517132374L;
	

	
	/**
	 * As a primitive long, user_id reads 0 when the server omitted it, so 0 cannot be told apart
	 * from a missing id.
	 */
	private long user_id; 
	private String user_name; 
	private String user_photo_url; 
	private String health_index; 
	private int curent_prescription_time;  //当前处方-期-时
	private int curent_prescription_date; // 当前处方-期-天
	private int total_video_action;  //视频动作总数
	/**
	 * Step counts are long and walk_distance is double, so both hold large totals without int
	 * overflow.
	 */
	private long the_data_on_foot; //当天步数
	private long the_accumulated_data_on_foot; //累计总步数
	private double walk_distance;//步行距离
	private String time_count; //微运动时间统计
	private String prescription_name; //处方名称
	private String attention;//关注内容
	/**
	 * stepGoal and healthGoal are Strings while the step counts are long, so comparing a count
	 * with its goal needs a parse that can fail on non-numeric text.
	 */
	private String stepGoal;
	private String healthGoal;
	
	
	/**
	 * The three share fields are carried as given and used together only by toString within this
	 * class.
	 */
	private String share_content; 
	private String share_title; 
	private String share_url; 
	
	
	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getStepGoal() {
		return stepGoal;
	}

	public void setStepGoal(String stepGoal) {
		this.stepGoal = stepGoal;
	}

	public String getHealthGoal() {
		return healthGoal;
	}

	public void setHealthGoal(String healthGoal) {
		this.healthGoal = healthGoal;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_photo_url() {
		return user_photo_url;
	}

	public void setUser_photo_url(String user_photo_url) {
		this.user_photo_url = user_photo_url;
	}

	public String getHealth_index() {
		return health_index;
	}

	public void setHealth_index(String health_index) {
		this.health_index = health_index;
	}

	public int getCurent_prescription_time() {
		return curent_prescription_time;
	}

	public void setCurent_prescription_time(int curent_prescription_time) {
		this.curent_prescription_time = curent_prescription_time;
	}

	public int getCurent_prescription_date() {
		return curent_prescription_date;
	}

	public void setCurent_prescription_date(int curent_prescription_date) {
		this.curent_prescription_date = curent_prescription_date;
	}

	public int getTotal_video_action() {
		return total_video_action;
	}

	public void setTotal_video_action(int total_video_action) {
		this.total_video_action = total_video_action;
	}

	public long getThe_data_on_foot() {
		return the_data_on_foot;
	}

	public void setThe_data_on_foot(long the_data_on_foot) {
		this.the_data_on_foot = the_data_on_foot;
	}

	public long getThe_accumulated_data_on_foot() {
		return the_accumulated_data_on_foot;
	}

	public void setThe_accumulated_data_on_foot(long the_accumulated_data_on_foot) {
		this.the_accumulated_data_on_foot = the_accumulated_data_on_foot;
	}

	public double getWalk_distance() {
		return walk_distance;
	}

	public void setWalk_distance(double walk_distance) {
		this.walk_distance = walk_distance;
	}

	public String getTime_count() {
		return time_count;
	}

	public void setTime_count(String time_count) {
		this.time_count = time_count;
	}

	public String getPrescription_name() {
		return prescription_name;
	}

	public void setPrescription_name(String prescription_name) {
		this.prescription_name = prescription_name;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
	
	@Override
	public String toString() {
		// Lists every field in declaration order on one line; String fields that were never set
		// print as null and numeric ones as 0.
		return "UserBean [user_id=" + user_id + ", user_name=" + user_name
				+ ", user_photo_url=" + user_photo_url + ", health_index="
				+ health_index + ", curent_prescription_time="
				+ curent_prescription_time + ", curent_prescription_date="
				+ curent_prescription_date + ", total_video_action="
				+ total_video_action + ", the_data_on_foot="
				+ the_data_on_foot + ", the_accumulated_data_on_foot="
				+ the_accumulated_data_on_foot + ", walk_distance="
				+ walk_distance + ", time_count=" + time_count
				+ ", prescription_name=" + prescription_name + ", attention="
				+ attention + ", stepGoal=" + stepGoal + ", healthGoal="
				+ healthGoal + ", share_content=" + share_content
				+ ", share_title=" + share_title + ", share_url=" + share_url
				+ "]";
	}


	
}
