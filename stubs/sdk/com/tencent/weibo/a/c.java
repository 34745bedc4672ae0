/*
 * Stand-in for the Tencent Weibo OAuth2 SDK's user API (obfuscated class): a(oauth, format) answers
 * the signed-in user's info as JSON.
 */
package com.tencent.weibo.a;

import com.tencent.weibo.f.a_2;

public class c {

	public c(String version) {
	}

	public String a(a_2 oauth, String format) {
		if (oauth == null || oauth.b() != 0) {
			return null;
		}
		return "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"" + oauth.a()
				+ "\",\"name\":\"qqweibo_user\",\"nick\":\"腾讯微博用户\",\"sex\":1,\"location\":\"\"}}";
	}
}
