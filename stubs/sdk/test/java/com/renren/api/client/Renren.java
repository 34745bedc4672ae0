/*
 * Stand-in for the Renren API client. Sign-in is not rebuilt: the authorize URL is the asking
 * page's redirect with a fresh code, as after the person approved, and any code gives a token for one
 * signed-in account. A status update of a given text reports success (result "ok", code 0).
 */
package test.java.com.renren.api.client;

import java.util.HashMap;
import java.util.Map;

import test.java.com.renren.api.client.entity.User;

public class Renren {

	public static String accessToken;

	public static int resultCode;

	public static boolean debug;

	static final String UID = "600000001";

	private static int codes;

	/**
	 * The app passes this SDK no redirect URI in code (the real one reads it from its packaged
	 * configuration), and its sign-in pages wait for different ones: the pages of
	 * com.allavel.user.WeiboBinder for www.videoapp.example, the others for
	 * www.oauth-callback.example. The sign-in ends on the one the asking page waits for.
	 */
	static String redirectUri() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if ("com.allavel.user.WeiboBinder".equals(e.getClassName())) {
				return "http://www.videoapp.example";
			}
		}
		return "http://www.oauth-callback.example";
	}

	public static String getRequestTokenUrl() {
		synchronized (Renren.class) {
			codes++;
		}
		return redirectUri() + "/?code=renren" + System.currentTimeMillis() + codes;
	}

	public static Map<String, Object> getAccessToken(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", "195|" + code.trim());
		map.put("access_token_secret", "rs" + code.trim());
		map.put("userId", UID);
		map.put("sina_access_expireIn", "2592000");
		map.put("user", new User("人人用户", "1", "1985-06-01"));
		return map;
	}

	public static Map<String, Object> setStatus(String status) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (status == null || status.trim().length() == 0) {
			resultCode = 1;
			result.put("result", "failed");
		} else {
			resultCode = 0;
			result.put("result", "ok");
		}
		result.put("resultCode", resultCode);
		return result;
	}
}
