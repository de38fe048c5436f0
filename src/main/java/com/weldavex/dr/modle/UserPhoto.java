/*
 * Holds an image URL and a message as two String fields with plain getters and setters.
 */
package com.weldavex.dr.modle;

public class UserPhoto {
	private String image_url;
	private String message;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
