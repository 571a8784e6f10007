/*
 * Converts between seconds since the epoch, date strings and a relative-time label, always with a
 * new SimpleDateFormat in the China locale and the device's default time zone.
 */
package com.norratec.aytTeacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Course times are in seconds since the epoch; friendly_time takes milliseconds.
 */
public class DateUtil {
	/**
	 * Interval lengths in milliseconds for friendly_time, each built from the one before.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Today as "yyyy-MM-dd". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time, 0 if it cannot be parsed. */
	public static int formatDate(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
			// Dividing by 1000 drops the sub-second part of the parsed time.
			return (int) (d.getTime() / 1000L);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** A time in seconds since the epoch written with the given SimpleDateFormat pattern. */
	public static String formatTimeToDateString(long seconds, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/**
	 * How long ago a time in milliseconds was: 刚刚, N分钟前, N小时前, N天前 (within a week), else
	 * the date and time.
	 */
	public static String friendly_time(long millis) {
		// A time in the future gives a negative difference and so falls into the first branch.
		long ago = System.currentTimeMillis() - millis;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			// Integer division rounds down, so 59 minutes 59 seconds still gives 59分钟前 and 125
			// minutes gives 2小时前 in the next branch.
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		} else if (ago < 7 * DAY) {
			// A difference of 6 days 23 hours still shows 6天前; from 7 days on the full date and
			// time are shown.
			return ago / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
