/*
 * Converts between date text and epoch milliseconds, and formats a start–end range given in
 * seconds.
 */
package com.quareto.sociax.component;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间文字与时间戳的转换
 */
public class TimeUtils {

	/** 按 pattern 解析时间文字，返回毫秒；解析不了时为 0 */
	public static long getTime(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 起止时间(秒)：yyyy-MM-dd HH:mm 至 yyyy-MM-dd HH:mm */
	public static String getTimeRange(long stime, long etime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// Inputs are seconds, scaled to milliseconds in long arithmetic; for example, 1500000000
		// becomes 1500000000000.
		return format.format(new Date(stime * 1000)) + " 至 " + format.format(new Date(etime * 1000));
	}
}
