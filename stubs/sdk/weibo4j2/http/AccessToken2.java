/*
 * Stand-in for the Sina Weibo SDK's access token (weibo4j2): the token, its lifetime in seconds and
 * the signed-in user.
 */
package weibo4j2.http;

import weibo4j2.model.User;

public class AccessToken2 {

	private final String accessToken;

	private final String expireIn;

	private final User user;

	public AccessToken2(String accessToken, String expireIn, User user) {
		this.accessToken = accessToken;
		this.expireIn = expireIn;
		this.user = user;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpireIn() {
		return expireIn;
	}

	public User getUser() {
		return user;
	}
}
