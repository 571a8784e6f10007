package com.yixia.camera.model;

import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): a recording made of
 * parts, timed by the uptime clock (the clock Handler delays use), with its output folder.
 */
public class MediaObject {

	private final String mKey;
	private final String mOutputDirectory;
	private final List<MediaPart> mMediaList = new ArrayList<MediaPart>();

	public MediaObject(String key, String outputDirectory) {
		mKey = key;
		mOutputDirectory = outputDirectory;
	}

	public MediaPart buildMediaPart() {
		MediaPart part = new MediaPart();
		mMediaList.add(part);
		return part;
	}

	public MediaPart getCurrentPart() {
		return mMediaList.isEmpty() ? null : mMediaList.get(mMediaList.size() - 1);
	}

	/** Milliseconds recorded; a part still recording counts up to now. */
	public int getDuration() {
		int duration = 0;
		for (MediaPart part : mMediaList) {
			duration += part.getDuration();
		}
		return duration;
	}

	public String getOutputTempVideoPath() {
		return mOutputDirectory + File.separator + mKey + ".mp4";
	}

	/** Drops the parts and deletes the output folder. */
	public void delete() {
		mMediaList.clear();
		deleteDir(new File(mOutputDirectory));
	}

	private static void deleteDir(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		f.delete();
	}

	public static class MediaPart {
		private final long startTime = SystemClock.uptimeMillis();
		private long endTime;
		private boolean recording = true;

		public void stop() {
			if (recording) {
				endTime = SystemClock.uptimeMillis();
				recording = false;
			}
		}

		public int getDuration() {
			return (int) ((recording ? SystemClock.uptimeMillis() : endTime) - startTime);
		}
	}
}
