/*
 * Stand-in for the Kaixin001 API client's token answer to a name and password, with the user it
 * belongs to.
 */
package oauth.token;

import oauth.AccessToken;

public class RequestToken extends Token {

	private final AccessToken accessToken;

	public RequestToken(String token, String tokenSecret, AccessToken accessToken) {
		super(token, tokenSecret);
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
