/*
 * Stand-in for the Tencent Weibo OAuth2 SDK's sign-in result (obfuscated class): a() open id,
 * b() status (0 signed in), e() access token, f() lifetime in seconds.
 */
package com.tencent.weibo.f;

import java.io.Serializable;

public class a_2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String openId;

	private final String token;

	private final String expiresIn;

	public a_2(String openId, String token, String expiresIn) {
		this.openId = openId;
		this.token = token;
		this.expiresIn = expiresIn;
	}

	public String a() {
		return openId;
	}

	public int b() {
		return token == null ? 1 : 0;
	}

	public String e() {
		return token;
	}

	public String f() {
		return expiresIn;
	}
}
