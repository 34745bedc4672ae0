/*
 * Stand-in for the Kaixin001 API client's OAuth token: token and secret.
 */
package oauth.token;

public class Token {

	private final String token;

	private final String tokenSecret;

	public Token(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
