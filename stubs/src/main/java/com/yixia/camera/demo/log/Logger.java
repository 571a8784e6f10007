package com.yixia.camera.demo.log;

import android.util.Log;

/** Stand-in for the Yixia VCamera recorder SDK's demo logger (a device SDK, not served). */
public class Logger {

	public static void e(String msg) {
		Log.e("VCamera", msg);
	}
}
