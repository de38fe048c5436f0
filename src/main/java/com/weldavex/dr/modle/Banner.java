/*
 * One banner image address, which ImagePagerAdapter hands to the image loader.
 */
package com.weldavex.dr.modle;

public class Banner {
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
