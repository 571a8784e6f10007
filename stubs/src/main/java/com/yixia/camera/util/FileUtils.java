package com.yixia.camera.util;

import java.io.File;

/** Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): file checks. */
public class FileUtils {

	public static boolean checkFile(File f) {
		return f != null && f.exists();
	}
}
