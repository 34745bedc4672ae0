package com.allavel.common;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers. The app's wire charset is GBK: encode and decode use it when no
 * charset is given.
 */
public class StringUtils2 {

	private static final String CHARSET = "GBK";

	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };

	/** Day of each month on which the next sign starts: Jan 20 水瓶座 ... Dec 22 摩羯座. */
	private static final int[] CONSTELLATION_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static final Pattern CAPTCHA = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	/**
	 * Replaces every occurrence of from, taken literally, with to; a null to is written as "null".
	 */
	public static String replace(String s, String from, String to) {
		return s.replace(from, String.valueOf(to));
	}

	/**
	 * URL-encodes s in GBK.
	 */
	public static String encode(String s) {
		return encode(s, CHARSET);
	}

	public static String encode(String s, String charset) {
		try {
			return URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * URL-decodes s in GBK.
	 */
	public static String decode(String s) {
		return decode(s, CHARSET);
	}

	public static String decode(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * The first len characters of s, or s when it is not longer.
	 */
	public static String truncate(String s, int len) {
		return s.length() > len ? s.substring(0, len) : s;
	}

	/**
	 * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits.
	 */
	public static String hash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The request key sent with server calls: the MD5 of value followed by the package name of
	 * the app, so it differs for each value and each app.
	 */
	public static String sign(Context context, String value) {
		return hash(value + context.getPackageName());
	}

	/**
	 * A machine code for display, in groups of four characters joined by '-'. For example,
	 * "1a2b3c4d5e" gives "1a2b-3c4d-5e".
	 */
	public static String formatCode(String code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length(); i += 4) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(code.substring(i, Math.min(i + 4, code.length())));
		}
		return sb.toString();
	}

	/**
	 * The sign name for a birthday of the form yyyy-MM-dd, or "" when it does not parse.
	 */
	public static String getConstellation(String birthday) {
		Matcher m = Pattern.compile("\\d+-(\\d{1,2})-(\\d{1,2})").matcher(birthday);
		if (!m.find()) {
			return "";
		}
		int month = Integer.parseInt(m.group(1));
		int day = Integer.parseInt(m.group(2));
		if (month < 1 || month > 12) {
			return "";
		}
		return CONSTELLATIONS[(day < CONSTELLATION_START[month - 1] ? month - 1 : month) % 12];
	}

	/**
	 * The analytics event id for a partner and an action, e.g. "gamelist" and 1 give "gamelist_1".
	 */
	public static String toEventId(String partner, int action) {
		return partner + "_" + action;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone.matches("1\\d{10}");
	}

	/**
	 * A verification code: 4 to 6 digits.
	 */
	public static boolean isCaptcha(String captcha) {
		return captcha.matches("\\d{4,6}");
	}

	/**
	 * The first run of 4 to 6 digits in an SMS text, or "" when there is none.
	 */
	public static String extractCaptcha(String text) {
		Matcher m = CAPTCHA.matcher(text);
		return m.find() ? m.group() : "";
	}

	/**
	 * The host name of url, e.g. "v.youku.com".
	 */
	public static String getDomain(String url) {
		return URI.create(url).getHost();
	}

}
