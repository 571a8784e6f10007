/*
 * Sets the video from the intent and starts playback at once in onCreate. The Uri comes from
 * videoUri, which subclasses override to play from another source.
 */
package com.norratec.aytTeacher.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;

import java.io.File;

/**
 * Plays the local video file of extra "recordPath".
 */
public class VideoPlayerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_video);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setVideoURI(videoUri(getIntent().getStringExtra("recordPath")));
		videoView.start();
	}

	protected Uri videoUri(String recordPath) {
		// Here recordPath is taken as a local file path and wrapped as a file Uri.
		return Uri.fromFile(new File(recordPath));
	}
}
