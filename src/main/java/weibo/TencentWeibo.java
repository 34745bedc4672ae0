/*
 * Runs the OAuth flow for Tencent Weibo and then posts and follows on behalf of the user.
 * getRequestTokenUrl starts the flow with fresh params holding the consumer key, the consumer
 * secret and a timestamp. It fetches a request token and returns the authorization URL.
 * fetchAccessToken adds the verifier to those same params, swaps them for the access token pair,
 * stores that pair and records account details. sendWeibo and addFriend sign with the shared
 * params field; if it is null, they build one from the stored access token and secret.
 */
package weibo;

import weibo.account.AccountInfo;
import api.OAuthClient;
import api.WeiboApi;
import weibo.http.HttpRequest;
import weibo.oauth.OAuthParams;
import weibo.oauth.OAuthToken;

public class TencentWeibo {
	private String shareName;
	private String accessToken;
	private String accessTokenSecret;

	private OAuthClient oauthClient;

	private String consumerKey;
	private String consumerSecret;

	public TencentWeibo(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public static long lastRequestTime = 0; 
	/**
	 * Only controls whether a confirmation line is printed after the request token fetch.
	 */
	private boolean checkToken = false; //是否输出取到token的检查信息
	/**
	 * Joins start, middle and end with dashes, so a, b, c gives a-b-c. A null token or any blank
	 * part gives the empty string, and an exception, for example from a null part, is swallowed
	 * and also gives the empty string.
	 */
	private String joinTokenInfo(OAuthToken oauthToken) {
		String tokenInfo = "";
		try {
			if (oauthToken != null
					&& oauthToken.getTokenInfoEnd().trim().length() > 0
					&& oauthToken.getTokenInfoMiddle().trim().length() > 0
					&& oauthToken.getTokenInfoStart().trim().length() > 0) {
				tokenInfo = oauthToken.getTokenInfoStart() + "-" + oauthToken.getTokenInfoMiddle() + "-"
						+ oauthToken.getTokenInfoEnd();
			}
		} catch (Exception e) {
		}
		return tokenInfo;
	}

	public OAuthClient orDefaultClient(OAuthClient client) {
		return client == null ? new OAuthClient() : client;
	}
	/**
	 * State shared across the flow: getRequestTokenUrl replaces it, fetchAccessToken replaces it
	 * again, and sendWeibo and addFriend read it.
	 */
	public OAuthParams params;
	/**
	 * Builds params from the stored key, secret and access token pair only when given null; a
	 * non-null argument is returned unchanged.
	 */
	public OAuthParams orDefaultParams(OAuthParams params) {
		if(params==null){
			params=new OAuthParams();
			params.setConsumerKey(consumerKey);
			params.setConsumerSecret(consumerSecret);
		    params.setOauthToken(this.getAccessToken());
		    params.setOauthTokenSecret(this.getAccessTokenSecret());
		}
		return params;
	}

	private AccountInfo accountInfo;
    /**
     * Static and replaced on every getRequestTokenUrl call, so all instances share the latest one.
     */
    public static HttpRequest http;
    
	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	/**
	 * Tencent 提供认证的URL
	 * 
	 * @return 成功的URL字符串,失败时为空串
	 */
	public String getRequestTokenUrl() {
		// Stays empty if anything below throws.
		String requestTokenUrl = "";
		try {
			http = new HttpRequest();

			// Always starts from new params, discarding any token held before.
			params = new OAuthParams();
			params.setConsumerKey(consumerKey); // 您的 appKey
			params.setConsumerSecret(consumerSecret); // 您的 appSecret

			// Milliseconds since the epoch, as a string.
			params.setTimestamp(System.currentTimeMillis() + "");

			// 获取oauth
			oauthClient = new OAuthClient();
			try {
				System.out.println("---------  check token----------");
				// orDefaultParams returns params unchanged here because it is non-null. The
				// fetched result replaces params and carries the request token.
				params = oauthClient.fetchRequestToken(orDefaultParams(params));	
				//测试是否能取到token
				if(checkToken){
					if(params!=null){
						System.out.println("---->>>access_token and access_token_secret received");
					}	
				}
			} catch (Exception e) {
				// After a failed fetch, params keeps only consumer data. If it has no token,
				// building the URL below throws and the outer catch returns the empty string.
				System.out.println("------getRequestToken oauth is null Exception------------");
				e.printStackTrace();
			}
			// Get Authorization URL
			
			String authorizationUrl = "http://open.t.qq.com/cgi-bin/authorize?oauth_token="+params.getOauthToken().trim();
			System.out.println("----- RequestTokenUrl = " + authorizationUrl);
			requestTokenUrl = authorizationUrl;
		} catch (Exception e) {
			System.out.println("------- getRequestToken is  Exception ---------");
		}
		return requestTokenUrl;
	}

	/**
	 * 用授权码取得access token
	 */
	public void fetchAccessToken(String authorVerifier) {
		// Expects the params left by getRequestTokenUrl, which hold the request token; if params
		// is null, it is built from the stored access token fields instead.
		params = orDefaultParams(params);
		params.setVerifier(authorVerifier);

		try {
			oauthClient = orDefaultClient(oauthClient);
			// The response replaces params, and its token and secret become the stored access
			// token pair used by later posts.
			params = oauthClient.fetchAccessToken(params);
			
			accessToken=params.getOauthToken();
			accessTokenSecret=params.getOauthTokenSecret();
			System.out.println("---->>>access_token and access_token_secret received");
			
			// Needs params to hold the access token fetched just above.
			OAuthToken oauthToken = oauthClient.fetchOAuthToken(params);
			if (oauthToken != null) {
				AccountInfo account = new AccountInfo();
				account.setTokenInfo(joinTokenInfo(oauthToken));
				account.setNick(oauthToken.getNick());
				account.setName(oauthToken.getName());
				account.setHeadUrl(oauthToken.getHeadUrl());
				setAccountInfo(account);
			}

			shareName = oauthToken.getName();
			System.out.println("shareName = " + shareName);

		} catch (Exception e) {
			System.out.println("------getAccessToken oauth is null Exception------------");
			e.printStackTrace();

		}
	}
	
	public String getAccessToken(){
		return accessToken;
	}
	public void setAccessToken(String token){
		this.accessToken=token;
	}
	public String getAccessTokenSecret(){
		return accessTokenSecret;
	}
	public void setAccessTokenSecret(String tokenSecret){
		this.accessTokenSecret=tokenSecret;
	}
	public String getConsumerKey(){
		return this.consumerKey;
	}
	public String getConsumerSecret(){
		return this.consumerSecret;
	}

	/**
	 * A non-blank imageUrl posts with the image; a null or blank one posts text only. Both send an
	 * empty client IP.
	 */
	public boolean sendWeibo(String weiboFormat, String imageUrl) {
		boolean isSendWeiboSucc = false;

		WeiboApi weiboApi = new WeiboApi();

		String rtn = "";
		try {
			
			if(imageUrl != null){
				if(imageUrl.trim().length() != 0){
					rtn = weiboApi.publish(orDefaultParams(params), "json", weiboFormat, "", imageUrl);
				}else{
					rtn = weiboApi.publish(orDefaultParams(params), "json", weiboFormat, "");
				}
			}else{
				rtn = weiboApi.publish(orDefaultParams(params), "json", weiboFormat, "");
			}

			System.out.println("send weibo result[" + rtn + "]");
			// Success means the response contains "msg":"ok" after its first character. A null
			// response throws here, and the catch reports false.
			isSendWeiboSucc = (rtn.indexOf("\"msg\":\"ok\"") > 0 ? true : false);
			System.out.println("send weibo result[" + isSendWeiboSucc + "]");
			
		} catch (Exception e) {
			System.out.println("----send weibo fail Exception -----------");
			e.printStackTrace();
		}

		return isSendWeiboSucc;
	}

	public boolean addFriend(String name){
		boolean isAddFriendSucc = false;
		
		WeiboApi weiboApi = new WeiboApi();
		
		String rtn = "";
		
		try {
			// Signs with the shared params; success is judged the same way as in sendWeibo, and
			// any exception gives false.
			rtn = weiboApi.addFriend(orDefaultParams(params), "json", name);
			isAddFriendSucc = (rtn.indexOf("\"msg\":\"ok\"") > 0 ? true : false);
			System.out.println("add Friend weibo result[" + rtn + "]");
		} catch (Exception e) {
			System.out.println("=======createfriends is Exception=====");
			e.printStackTrace();
		}
		return isAddFriendSucc;
	}
	
	public String getShareName() {
		return shareName;
	}

}
