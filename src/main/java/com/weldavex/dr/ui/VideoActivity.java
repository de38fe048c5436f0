/*
 * Plays the video whose URL arrives in the "video_url" intent extra, with "video_name" as the
 * action bar title. Playback starts as soon as the view is set up, and standard media controls are
 * attached.
 */
package com.weldavex.dr.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.weldavex.dr.R;

public class VideoActivity extends BaseActivity {

	private VideoView mVideoView;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initActionBar(getIntent().getStringExtra("video_name"));
		initView();
	}

	@Override
	protected void initView() {
		mVideoView = (VideoView) findViewById(R.id.mVideoView);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
		mVideoView.start();
	}
}
