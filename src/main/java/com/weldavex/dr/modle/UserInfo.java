/*
 * Holds one user's account data as seven String fields with plain accessors, and is Serializable
 * so an instance can be written as a whole. The test reads user_id from the object returned by
 * Constants.getUserBean(), and stores a name change by passing a modified instance to
 * Constants.saveUserBean().
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * A fixed serial version lets stored instances keep deserializing as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	private String user_photo_url;
	private String patient;
	private String message;
	private String userAccountName;
	private String pwd;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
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

	public String getPatient() {
		return patient;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserAccountName() {
		return userAccountName;
	}

	public void setUserAccountName(String userAccountName) {
		this.userAccountName = userAccountName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
