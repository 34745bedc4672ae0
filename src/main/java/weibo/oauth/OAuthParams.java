/*
 * Holds an OAuth 1.0 client's credentials and per-request options and turns them into the oauth_*
 * parameters to sign. The two secrets never enter the parameter list; they are exposed only
 * through getters. Each getParameters call makes a fresh nonce and, unless a timestamp was set, a
 * fresh timestamp. Build the list once per request and sign it as it is.
 */
package weibo.oauth;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * OAuth 1.0 的参数: 应用的key和secret, token和secret, 时间戳, 回调地址和授权码
 */
public class OAuthParams {
	private String consumerKey;
	private String consumerSecret;
	private String oauthToken;
	private String oauthTokenSecret;
	private String timestamp;
	private String callback;
	private String verifier;
	/**
	 * This one Random is shared by all instances to make nonces.
	 */
	private static Random random = new Random();

	/**
	 * 签名前要加入的oauth_*参数; 没有设置时间戳时取当前秒数
	 */
	public List getParameters() {
		List params = new ArrayList();
		params.add(new NameValuePair2("oauth_consumer_key", consumerKey == null ? "" : consumerKey));
		params.add(new NameValuePair2("oauth_signature_method", "HMAC-SHA1"));
		// Seconds are taken by integer division, so 1234567 ms gives "1234".
		params.add(new NameValuePair2("oauth_timestamp", timestamp == null ? String.valueOf(System.currentTimeMillis() / 1000) : timestamp));
		params.add(new NameValuePair2("oauth_nonce", String.valueOf(Math.abs(random.nextLong()))));
		params.add(new NameValuePair2("oauth_version", "1.0"));
		// A callback is added even when it is empty. A token or verifier is skipped when null or
		// empty. A missing consumer key is sent as an empty value rather than left out.
		if (callback != null) {
			params.add(new NameValuePair2("oauth_callback", callback));
		}
		if (oauthToken != null && oauthToken.length() > 0) {
			params.add(new NameValuePair2("oauth_token", oauthToken));
		}
		if (verifier != null && verifier.length() > 0) {
			params.add(new NameValuePair2("oauth_verifier", verifier));
		}
		return params;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}
}
