/*
 * Serializable wrapper for a list of Video entries, with a fixed serialVersionUID.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;
import java.util.List;

public class Videos implements Serializable {

	private static final long serialVersionUID = 1810086107926829739L;
	private List<Video> videolist;

	public List<Video> getVideolist() {
		return videolist;
	}

	@Override
	public String toString() {
		// Calls toString on the list directly, so it throws NullPointerException if videolist was
		// never set.
		return "Videos [videolist=" + videolist.toString() + "]";
	}

	public void setVideolist(List<Video> videolist) {
		this.videolist = videolist;
	}

}
