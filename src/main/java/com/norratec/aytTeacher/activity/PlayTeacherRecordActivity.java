/*
 * Changes only how VideoPlayerActivity turns recordPath into a Uri: a value starting with http is
 * used directly, and any other value is appended to APP_VIDEO_STORE.
 */
package com.norratec.aytTeacher.activity;

import android.net.Uri;

import com.norratec.aytTeacher.utils.HttpUrl;

/**
 * Plays an uploaded video: extra "recordPath" is its key in the video store (a full URL is played
 * as it is).
 */
public class PlayTeacherRecordActivity extends VideoPlayerActivity {

	@Override
	protected Uri videoUri(String recordPath) {
		return Uri.parse(recordPath.startsWith("http") ? recordPath : HttpUrl.APP_VIDEO_STORE + recordPath);
	}
}
