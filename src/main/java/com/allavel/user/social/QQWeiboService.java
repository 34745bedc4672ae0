/*
 * Singleton share service built around one TencentWeibo client, which only initClient creates; the
 * other methods expect it to exist, though fetchResult and queryFieldWithKey return null when it
 * does not. customKey and customSecret hold the access token pair that is pushed onto the client
 * before each addFriend or sendWeibo call. They are filled by setCustomKey, setCustomSecret,
 * getAccessToken or fetchTokenSecret. fetchResult downloads the post image to a fixed file before
 * sending.
 */
package com.allavel.user.social;

import android.os.Environment;

import com.allavel.common.AppLog;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareParams;
import weibo.TencentWeibo;
import weibo.account.AccountInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QQWeiboService extends AbstractShareService {

	private static String TAG = "QQWeiboService";

	private TencentWeibo client;

	private String customKey;

	private String customSecret;

	private String accessToken;

	private String tokenSecret;

	private static QQWeiboService INSTANCE = new QQWeiboService();

	private QQWeiboService() {

	}

	public static AbstractShareService getInstance() {
		return INSTANCE;
	}

	/**
	 * Every call writes to the same path under external storage, overwriting it; returns null when
	 * posterUrl is null or the download returns null.
	 */
	private String downloadPoster(String posterUrl) {
		String downloadFile = null;
		if (posterUrl != null) {
			downloadFile = Environment
					.getExternalStorageDirectory()
					+ "/kuaishou/kuaishoupostertemp.jpg";
			AppLog.logVerbose(TAG, "downloadFile path=" + downloadFile);
			File tor = downloadImage(posterUrl, downloadFile);
			if (tor == null) {
				downloadFile = null;
			}
		}
		return downloadFile;
	}

	@Override
	public long submitShare(String userId, String password, String content,
			String urls, int type) {
		return 0;
	}

	public AccountInfo getClient() {
		return client.getAccountInfo();
	}

	@Override
	public String queryField(String userId, String password) {
		// Returns "" only when the client holds both a token and a secret; the credentials passed
		// in are not used.
		String result = null;
		if (client.getAccessToken() != null
				&& client.getAccessTokenSecret() != null) {
			result = "";
		}
		return result;
	}
	
	@Override
	public String queryFieldWithKey(String userId, String password, String key) {
		String result = null;
		if (client != null) {
			// The stored pair is applied just before addFriend; the result is ok only when
			// addFriend returns true.
			client.setAccessToken(customKey);
			client.setAccessTokenSecret(customSecret);
			AppLog.logVerbose(TAG, "getCustomKey =" + client.getConsumerKey());
			AppLog.logVerbose(TAG, "createFriend targetUserid=" + userId);
			if (client.addFriend(userId)) {
				result = "ok";
			}
		}
		return result;
	}

	@Override
	public Map<String, Object> fetchResult(String userId, String password,
			ShareParams content) {
		Map<String, Object> result = null;
		if (client == null) {
			return result;
		}
		AppLog.logVerbose(TAG, content.getText()+" "+content.getImageUrl());
		// path is null when there is no image or the download fails, and that null is passed on to
		// sendWeibo.
		String path = downloadPoster(content.getImageUrl());
		if (client != null) {
			client.setAccessToken(customKey);
		}
		if (client != null) {
			client.setAccessTokenSecret(customSecret);
		}
		AppLog.logVerbose(TAG, "getCustomKey=" + client.getConsumerKey());
		boolean tor = false;
		result = new HashMap<String, Object>();
		// Stays failed unless sendWeibo returns true, and exceptions are swallowed; resultCode
		// holds TencentWeibo.lastRequestTime.
		String _temp = "failed";
		try {
			tor = client.sendWeibo(content.getText(), path);
			if (tor) {
				_temp = "ok";
			}
		} catch (Exception ex) {
		}
		result.put("resultCode", TencentWeibo.lastRequestTime);
		result.put("result", _temp);
		return result;
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
		// The accessToken field is only written here; the token is also handed to the client's
		// fetchAccessToken.
		client.fetchAccessToken(token);
	}

	public String getTokenSecret() {
		// Returns the client's share name and caches it in tokenSecret.
		tokenSecret = client.getShareName();
		return tokenSecret;
	}

	public void setCustomKey(String key) {
		if (client != null) {
			client.setAccessToken(key);
		}
		// The key is stored even when there is no client, and queryFieldWithKey and fetchResult
		// apply it later.
		customKey = key;
	}

	public String getUid() {
		try {
			client.getRequestTokenUrl();
			return client.getRequestTokenUrl();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public void setCustomSecret(String secret) {
		if (client != null) {
			client.setAccessTokenSecret(secret);
		}
		customSecret = secret;
	}

	public void initClient(String consumerKey, String consumerSecrect) {
		client = new TencentWeibo(consumerKey, consumerSecrect);
	}

	public String getAccessToken() {
		// Also copies the client's token into customKey, so calling this changes what later posts
		// and follows send.
		customKey = client.getAccessToken();
		return client.getAccessToken();
	}

	public String fetchTokenSecret() {
		// Also copies the client's secret into customSecret, with the same effect on later calls.
		customSecret = client.getAccessTokenSecret();
		return client.getAccessTokenSecret();
	}
	
}
