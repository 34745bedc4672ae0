package com.allavel.common;

/**
 * Static parse-or-default helpers.
 */
public class StringUtils3 {

	/**
	 * The value as an int, or def when it is null or not an integer.
	 */
	public static int toInt(Object value, int def) {
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The value as a long, or def when it is null or not an integer.
	 */
	public static long toLongValue(Object value, long def) {
		if (value == null) {
			return def;
		}
		try {
			return Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The value as a string, or def when it is null or empty.
	 */
	public static String orDefault(Object value, String def) {
		if (value == null || value.toString().length() == 0) {
			return def;
		}
		return value.toString();
	}

}
