/*
 * Stand-in for the Kaixin001 API client. Sign-in is not rebuilt: a name and password give a token
 * for that account at once. A record of a given text reports success (resultCode 0).
 */
package com.kaixin;

import oauth.AccessToken;
import oauth.token.RequestToken;

public class KaiXin {

	public static int resultCode;

	private String token;

	public KaiXin() {
	}

	public KaiXin(String consumerKey, String consumerSecret) {
		init(consumerKey, consumerSecret);
	}

	public void init(String consumerKey, String consumerSecret) {
	}

	public RequestToken requestAccessToken(String name, String password) {
		if (name == null || name.trim().length() == 0 || password == null || password.length() == 0) {
			token = null;
			return null;
		}
		token = "kx" + Math.abs(name.trim().hashCode()) + "_" + System.currentTimeMillis();
		return new RequestToken(token, "kxs" + Math.abs(name.trim().hashCode()), new AccessToken(name.trim(), 0, "1985-06-01"));
	}

	public boolean isAccessToken(String name, String password) {
		return token != null;
	}

	public AccessToken showUser(RequestToken requestToken) {
		return requestToken == null ? null : requestToken.getAccessToken();
	}

	public boolean sendRecord(String text, String imageUrl) {
		resultCode = token != null && text != null && text.trim().length() > 0 ? 0 : 1;
		return resultCode == 0;
	}

	public void addFan(String uid) {
	}
}
