/*
 * Stand-in for the QQ Connect SDK's open-id query (obfuscated class): a(token, listener) answers
 * with the open id of the one signed-in account.
 */
package com.tencent.tauth;

import com.tencent.tauth.a.a_2;
import com.tencent.tauth.b.d;

public class m {

	public static void a(String accessToken, d listener) {
		if (accessToken == null || accessToken.length() == 0) {
			listener.a(-1, "no access token");
		} else {
			listener.a(new a_2("6A1F0C3B7D9E4F21A8B5C0D2E3F40001"));
		}
	}
}
