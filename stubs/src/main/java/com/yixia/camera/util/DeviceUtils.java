package com.yixia.camera.util;

import android.content.Context;
import android.os.Build;

/** Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): device facts. */
public class DeviceUtils {

	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
