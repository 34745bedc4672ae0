/*
 * Stand-in for the Sina Weibo OAuth2 client (weibo4j2). Sign-in is not rebuilt: the authorize URL
 * is the asking page's redirect with a fresh code, as after the person approved, and any code gives a token
 * for one signed-in account. A post of a given text reports success (resultCode 0).
 */
package weibo4j2;

import weibo4j2.http.AccessToken2;
import weibo4j2.model.Status;
import weibo4j2.model.User;

public class WeiboOauth2 {

	public static String token;

	public static String userId;

	public static int resultCode;

	static final String UID = "1860000001";

	static final String SCREEN_NAME = "微博用户";

	private static int codes;

	private String accessToken;

	public void setToken(String token) {
		this.accessToken = token;
	}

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

	public String getRequestToken() {
		synchronized (WeiboOauth2.class) {
			codes++;
		}
		return redirectUri() + "/?code=sina" + System.currentTimeMillis() + codes;
	}

	public AccessToken2 getAccessToken(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		userId = UID;
		token = "2.00" + code.trim();
		return new AccessToken2(token, "86400", new User(UID, SCREEN_NAME, "m"));
	}

	public User showUser(String uid) {
		return uid == null ? null : new User(uid, SCREEN_NAME, "m");
	}

	public User createfriends(String uid) {
		return uid == null ? null : new User(uid, uid, "m");
	}

	public Status publishMsg(String text, String imagePath) {
		if (text == null || text.trim().length() == 0) {
			resultCode = 1;
			return null;
		}
		resultCode = 0;
		return new Status();
	}
}
