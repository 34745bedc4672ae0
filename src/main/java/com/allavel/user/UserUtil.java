/*
 * Static helpers for user accounts: a random digit string generator and a username format check.
 */
package com.allavel.user;

import java.util.Random;
import java.util.regex.Pattern;

public class UserUtil {

	/**
	 * Each of the length positions picks one of the ten digits with nextInt. A length of 0 or less
	 * gives "", and leading zeros can occur.
	 */
	public static String randomDigits(int length) {
		String rawTablics = "1234567890";
		StringBuffer digits = new StringBuffer(rawTablics);
		StringBuffer buf = new StringBuffer();
		Random rand = new Random();
		int len = digits.length();
		for (int i = 0; i < length; i++) {
			buf.append(digits.charAt(rand.nextInt(len)));
		}
		return buf.toString();
	}

	public static boolean isValidUsername(String username) {
		// Accepts 4 to 30 characters, each a letter, digit, @, dot, hyphen or underscore. For
		// example, "ab_1" passes and "abc" fails.
		Pattern pattern = Pattern.compile("^[0-9A-Za-z@\\.\\-_]{4,30}$");
		return pattern.matcher(username).find();
	}
}
