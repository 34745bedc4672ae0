/*
 * Stand-in for the QQ Connect SDK's open-id answer (obfuscated class): a() is the open id.
 */
package com.tencent.tauth.a;

public class a_2 {

	private final String openId;

	public a_2(String openId) {
		this.openId = openId;
	}

	public String a() {
		return openId;
	}
}
