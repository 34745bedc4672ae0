/*
 * Stand-in for the Sina Weibo Android SDK's app registration (obfuscated class): app key and
 * redirect URL.
 */
package com.weibo.sdk.android;

public class b_2 {

	private static b_2 instance;

	public static synchronized b_2 a(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new b_2();
		}
		return instance;
	}
}
