/*
 * Static string checks, a thumbnail URL helper, an installed-app check and an MD5 digest, each
 * independent of the others.
 */
package com.norratec.aytTeacher.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * String checks and small string helpers used by the screens.
 */
public class StringUtils {

	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String str) {
		// trim strips every character up to a space, so "  \t" counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** A Chinese mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String str) {
		// matches requires the whole string to fit, so a 12-digit number fails.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** True when the length of str lies in min..max, both included. */
	public static boolean validateLength(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}

	/** URL of the thumbnail of an uploaded picture. */
	public static String thumbUrl(String url) {
		return url + "?thumb";
	}

	/** Whether the app with this package name is installed. */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			// Flags 0 asks only whether the package is known; an unknown package throws and maps
			// to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of str. */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two hex digits and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null str also ends up here, as an IllegalStateException wrapping the
			// NullPointerException.
			throw new IllegalStateException(e);
		}
	}
}
