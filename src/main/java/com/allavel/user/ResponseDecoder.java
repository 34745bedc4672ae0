package com.allavel.user;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Wire encoding of the account, message and statistics requests and replies: the UTF-8 bytes
 * of the text in Base64. A text that can't be encoded or decoded gives null.
 */
public class ResponseDecoder {

	private static final String CHARSET = "UTF-8";

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.encodeToString(text.getBytes(CHARSET), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new String(Base64.decode(text.trim(), Base64.DEFAULT), CHARSET);
		} catch (IllegalArgumentException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String encrypt(String text) {
		return encode(text);
	}

	public static String decrypt(String text) {
		return decode(text);
	}

	public static String decodeResponse(String text) {
		return decode(text);
	}

}
