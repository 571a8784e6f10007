/*
 * Reads and writes boolean flags in the shared userInfo preferences file.
 */
package com.norratec.aytTeacher.utils;

import android.content.Context;

/**
 * Flags kept in the "userInfo" preferences, the file the screens use for the signed-in user.
 */
public class SharedPrefsUtil {
	private static final String PREFS = "userInfo";

	public static void putValue(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread, so the value is stored before this
		// returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
}
