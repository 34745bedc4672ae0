/*
 * Stand-in for the Sina Weibo Android SDK's access token (obfuscated class): a() tells whether the
 * token is there and its lifetime, in seconds, has not run out.
 */
package com.weibo.sdk.android;

public class a_2 {

	private final String token;

	private long expiresAt;

	public a_2(String token, String expiresIn) {
		this.token = token;
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresAt = 0;
		}
	}

	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
	}
}
