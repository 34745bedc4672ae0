/*
 * Singleton share service that logs in and posts through one KaiXin client held in a static field
 * and shared by all its methods. The key pair used to build the client depends on whether the
 * inherited cachedValue contains a marker string: if it does, appSecretF and appSecretG are used;
 * otherwise appSecretD and appSecretE. queryField logs in and adds a fan, fetchResult rebuilds the
 * client and sends a record, and requestToken also replaces the client. resetClient makes the next
 * ensureClient call build a new client.
 */
package com.allavel.user.social;

import com.kaixin.KaiXin;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareParams;
import oauth.AccessToken;
import oauth.token.RequestToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class KaiXinService extends AbstractShareService {

	private static String TAG = "KaiXinService";

	/**
	 * Static, so a client built or replaced by any call is seen by every later call.
	 */
	private static KaiXin client;

	private static KaiXinService INSTANCE = new KaiXinService();

	public static AbstractShareService getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds the client only when none exists, so a later change to cachedValue has no effect
	 * until resetClient runs; returns false only when the constructor throws.
	 */
	private boolean ensureClient() {
		boolean result = true;
		try {
			if (client == null) {
				if (cachedValue != null&&cachedValue.toLowerCase().trim().contains("weibo.shortgaoxiao")) {
					client = new KaiXin(AppConfig.appSecretF,
							AppConfig.appSecretG);
				} else {
					client = new KaiXin(AppConfig.appSecretD,
							AppConfig.appSecretE);
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static void resetClient() {
		client = null;
	}

	@Override
	public long submitShare(String userId, String password, String content,
			String urls, int type) {
		return 0;
	}

	@Override
	public String queryField(String userId, String password) {
		String result = null;
		try {
			AppLog.logVerbose(TAG, "Kaixin -- >> login");
			if (ensureClient()) {
				// After the access token request, fetchUser retries showUser to turn the request
				// token into an AccessToken.
				AccessToken token = fetchUser(client.requestAccessToken(userId,
						password));
				// The fan added after login follows the same marker test as the key pair.
				if (cachedValue != null&&cachedValue.toLowerCase().trim().contains("weibo.shortgaoxiao")) {
					client.addFan(AppConfig.supportEmail);
				}else{
					client.addFan(AppConfig.idB);
				}

				// A null token, or any exception above, leaves the result null.
				if (token != null)
					result = token.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
		@Override
	public String queryFieldWithKey(String userId, String password, String key) {
		return null;
	}

	@Override
	public Map<String, Object> fetchResult(String userId, String password, ShareParams content) {
		Map<String, Object> result = new HashMap<String, Object>();
		String _result;
		try {
			_result = "";

			if (!ensureClient()) {
				return null;
			}
			String appSecretD;
			String appSecretE;
			if (cachedValue != null&&cachedValue.toLowerCase().trim().contains("weibo.shortgaoxiao")) {
				appSecretD = AppConfig.appSecretF;
				appSecretE = AppConfig.appSecretG;
			} else {
				appSecretD = AppConfig.appSecretD;
				appSecretE = AppConfig.appSecretE;
			}
			// initClient replaces the shared client with a newly initialised one on each post, so
			// the ensureClient check above only decides whether to continue.
			initClient(appSecretD, appSecretE);
			client.requestAccessToken(userId, password);
			client.isAccessToken(userId, password);
			AppLog.logVerbose(TAG, content.getText()+" "+content.getImageUrl());
			boolean tor = client.sendRecord(content.getText(), content.getImageUrl());
			// result is ok when sendRecord returns true and failed when it returns false or
			// anything throws; resultCode is read from the static KaiXin.resultCode.
			if (tor)
				_result = "ok";
			if (!tor)
				_result = "failed";
		} catch (Exception e) {
			_result = "failed";
		}
		result.put("result", _result);
		result.put("resultCode", KaiXin.resultCode);
		return result;
	}

	private AccessToken fetchUser(RequestToken token) {
		AccessToken result = null;

		if (ensureClient() && token != null) {
			// Calls showUser up to three times and sleeps 300 ms after each null, so a user that
			// never appears costs about 900 ms before null is returned.
			for (int i = 0; i < 3; i++) {
				result = client.showUser(token);
				if (result == null)
					pause(300);
				if (result != null)
					break;
			}
		}

		return result;
	}

	protected void pause(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public File downloadImage(String url, String downloadFile) {
		return super.downloadImage(url, downloadFile);
	}
	
	public void initClient(String consumerKey, String consumerSecrect) {
		client = new KaiXin();
		client.init(consumerKey, consumerSecrect);
	}

	public RequestToken requestToken(String name, String pass) {
		AppLog.logVerbose(TAG, "Kaixin -- >> getRequestToken");
		// Always replaces the shared client before requesting, unlike ensureClient.
		if (cachedValue != null&&cachedValue.toLowerCase().trim().contains("weibo.shortgaoxiao")) {
			client = new KaiXin(AppConfig.appSecretF, AppConfig.appSecretG);
		} else {
			client = new KaiXin(AppConfig.appSecretD, AppConfig.appSecretE);
		}
		try {
			return client.requestAccessToken(name, pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
