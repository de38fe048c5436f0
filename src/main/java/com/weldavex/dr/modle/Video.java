/*
 * Holds video data as eleven String fields with plain accessors, and is Serializable. It carries
 * two independent field sets: a snake_case one (video_id, video_name, video_url, video_image_url,
 * video_time) and a camelCase one (videoId, videoName, videoImage, fileName, timeLength,
 * lastPlayTime). Setting a field in one set never fills its look-alike in the other.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private String video_id;
	private String video_name;
	private String video_url;
	private String video_image_url;
	private String video_time;
	/**
	 * This is the second naming set: videoId and video_id are separate fields, so a reader must
	 * use the same accessors the writer used.
	 */
	private String videoId;
	private String videoName;
	private String videoImage;
	private String fileName;
	private String timeLength;
	/**
	 * lastPlayTime is plain text, and no format is enforced here.
	 */
	private String lastPlayTime;

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_image_url() {
		return video_image_url;
	}

	public void setVideo_image_url(String video_image_url) {
		this.video_image_url = video_image_url;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public String getLastPlayTime() {
		return lastPlayTime;
	}

	public void setLastPlayTime(String lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}
}
