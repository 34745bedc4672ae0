/*
 * Runs a three-step OAuth 1.0 flow on one shared OAuthParams. fetchRequestToken signs with an
 * empty token secret and stores the returned token pair. fetchAccessToken signs with that secret
 * and replaces the pair with the access token. fetchOAuthToken then reads the user's profile with
 * those credentials. The steps must run in this order, since each one reads what the step before
 * it wrote into the object.
 */
package api;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import weibo.http.HttpRequest;
import weibo.http.ResponseParser;
import weibo.oauth.NameValuePair2;
import weibo.oauth.OAuthParams;
import weibo.oauth.OAuthToken;

/**
 * 腾讯微博 OAuth 1.0 授权: 取request token, 用授权码换access token, 取授权用户的资料
 */
public class OAuthClient {

	private static final String REQUEST_TOKEN_URL = "http://open.t.qq.com/cgi-bin/request_token";
	private static final String ACCESS_TOKEN_URL = "http://open.t.qq.com/cgi-bin/access_token";
	private static final String USER_INFO_URL = "http://open.t.qq.com/api/user/info";

	private ResponseParser responseParser = new ResponseParser();

	/**
	 * 回调为"null": 授权页显示授权码
	 */
	public OAuthParams fetchRequestToken(OAuthParams oauth) throws Exception {
		// A token pair left from an earlier flow is dropped before signing; the secret passed
		// below is empty for this step anyway.
		oauth.setOauthToken(null);
		oauth.setOauthTokenSecret(null);
		oauth.setCallback("null");
		String query = new HttpRequest().buildSignedQuery(REQUEST_TOKEN_URL, "GET", oauth.getConsumerSecret(), "",
				oauth.getParameters());
		// The callback is reset right after signing, so it does not stay set for the later
		// requests built from the same object.
		oauth.setCallback(null);
		return readToken(responseParser.get(REQUEST_TOKEN_URL, query), oauth);
	}

	public OAuthParams fetchAccessToken(OAuthParams oauth) throws Exception {
		String query = new HttpRequest().buildSignedQuery(ACCESS_TOKEN_URL, "GET", oauth.getConsumerSecret(),
				oauth.getOauthTokenSecret(), oauth.getParameters());
		// The verifier is cleared once it is in the signed query, even if the request then fails,
		// so it does not stay on the object for the API calls that follow.
		oauth.setVerifier(null);
		return readToken(responseParser.get(ACCESS_TOKEN_URL, query), oauth);
	}

	/**
	 * 授权用户的资料, 应答不是ret为0的JSON时返回null
	 */
	public OAuthToken fetchOAuthToken(OAuthParams oauth) throws Exception {
		List params = new ArrayList();
		params.add(new NameValuePair2("format", "json"));
		String rtn = new ApiClient().get(USER_INFO_URL, params, oauth);
		JSONObject json = new JSONObject(rtn);
		// A missing ret counts as a failure through the -1 default; {"ret":0} without a data
		// object also gives null.
		if (json.optInt("ret", -1) != 0 || json.optJSONObject("data") == null) {
			return null;
		}
		JSONObject data = json.getJSONObject("data");
		return new OAuthToken(data.optString("name"), data.optString("nick"), data.optString("head"),
				data.optString("birth_year"), data.optString("birth_month"), data.optString("birth_day"));
	}

	/**
	 * oauth_token=..&oauth_token_secret=..; 缺少token时抛出异常
	 */
	private OAuthParams readToken(String body, OAuthParams oauth) throws Exception {
		String token = null;
		String secret = null;
		for (String pair : body.trim().split("&")) {
			int eq = pair.indexOf('=');
			// This skips pieces without '=' or with an empty name.
			if (eq <= 0) {
				continue;
			}
			String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			// "oauth_token=" cannot match the secret pair, whose name continues with '_'. For
			// example, "oauth_token=ab%2Bc&oauth_token_secret=xy" gives token "ab+c" and secret
			// "xy".
			if (pair.startsWith("oauth_token=")) {
				token = value;
			} else if (pair.startsWith("oauth_token_secret=")) {
				secret = value;
			}
		}
		if (token == null || token.length() == 0) {
			throw new Exception("no oauth_token in answer: " + body);
		}
		oauth.setOauthToken(token);
		// The secret may still be null here; only the token is required.
		oauth.setOauthTokenSecret(secret);
		return oauth;
	}
}
