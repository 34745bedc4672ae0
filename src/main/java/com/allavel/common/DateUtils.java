package com.allavel.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static date helpers.
 */
public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Today as yyyy-MM-dd.
	 */
	public static String getCurrentDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/**
	 * Midnight of a yyyy-MM-dd date, or null when s does not parse.
	 */
	public static Date parseDate(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Milliseconds as HH:mm:ss, e.g. 3723000 gives "01:02:03".
	 */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

}
