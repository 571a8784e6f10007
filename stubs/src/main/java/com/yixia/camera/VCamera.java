package com.yixia.camera;

import android.os.Environment;

/**
 * Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): its settings; the video
 * cache folder on external storage, ending with a separator.
 */
public class VCamera {

	public static String getVideoCachePath() {
		return Environment.getExternalStorageDirectory() + "/yzjy/video/";
	}
}
