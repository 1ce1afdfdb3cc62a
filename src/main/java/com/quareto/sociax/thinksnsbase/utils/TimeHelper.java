/*
 * Formats server timestamps for display. millis accepts seconds or milliseconds. friendlyTime
 * gives relative text for recent times and calendar text for older ones. getPostFriendlyDate gives
 * day-based text. isSameDay and isSameYear compare against the device's current local calendar.
 */
package com.quareto.sociax.thinksnsbase.utils;

import com.quareto.sociax.thinksnsbase.exception.TimeIsOutFriendly;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeHelper {

	/** 秒或毫秒的时间戳文本转成毫秒 */
	private static long millis(String time) {
		long t = Long.parseLong(time.trim());
		// Values below 1e11 are taken as seconds: 1500000000 becomes 1500000000000 ms.
		return t < 100000000000L ? t * 1000 : t;
	}

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm 或 yyyy-MM-dd */
	public static String friendlyTime(String time) {
		long t;
		try {
			t = millis(time);
		} catch (Exception e) {
			// Text that is null or not a number is returned unchanged.
			return time;
		}
		// Elapsed seconds; a future time gives a negative diff and so reads as 刚刚.
		long diff = (System.currentTimeMillis() - t) / 1000;
		if (diff < 60) return "刚刚";
		// e.g. a diff of 125 gives 2分钟前.
		if (diff < 3600) return diff / 60 + "分钟前";
		// Same calendar day but an hour or more old: whole hours, so 7300 gives 2小时前.
		if (isSameDay(t, 0)) return diff / 3600 + "小时前";
		// Offset -1 compares against yesterday's date.
		if (isSameDay(t, -1)) return "昨天 " + format("HH:mm", t);
		if (isSameYear(t)) return format("MM-dd HH:mm", t);
		return format("yyyy-MM-dd", t);
	}

	/** 秒级时间戳的 friendlyTime；没有时间（≤0）时抛出 TimeIsOutFriendly */
	public static String friendlyTime(long seconds) throws TimeIsOutFriendly {
		if (seconds <= 0) throw new TimeIsOutFriendly("没有时间");
		// Ordinary second values fall below the millis threshold and are scaled to milliseconds.
		return friendlyTime(String.valueOf(seconds));
	}

	/** 今天 HH:mm、昨天 HH:mm、MM月dd日 或 yyyy年MM月dd日 */
	public static String getPostFriendlyDate(String time) {
		long t;
		try {
			t = millis(time);
		} catch (Exception e) {
			return time;
		}
		if (isSameDay(t, 0)) return "今天 " + format("HH:mm", t);
		if (isSameDay(t, -1)) return "昨天 " + format("HH:mm", t);
		if (isSameYear(t)) return format("MM月dd日", t);
		return format("yyyy年MM月dd日", t);
	}

	/** yyyy-MM-dd HH:mm */
	public static String getStandardTimeUntilMinutes(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	private static boolean isSameDay(long t, int dayOffset) {
		Calendar day = Calendar.getInstance();
		// Calendar.add carries across month and year boundaries, so yesterday is correct on the
		// first day of a month or year.
		day.add(Calendar.DAY_OF_YEAR, dayOffset);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isSameYear(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		// Compares the year only, so an older time in the same year shows month and day.
		return c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}
}
