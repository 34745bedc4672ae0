/*
 * Singleton share client that posts and follows through a new WeiboOauth2 on each call, each given
 * the static WeiboOauth2.token, so that token must be set before use. queryWithKey follows userId
 * and returns the resulting User as a string. fetchClientResult publishes text with an optional
 * downloaded image and returns a map of the status source and WeiboOauth2.resultCode.
 */
package com.allavel.user.social;

import android.os.Environment;

import com.allavel.common.AppLog;
import com.allavel.user.AbstractShareClient;
import com.allavel.user.ShareParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.model.Status;
import weibo4j2.model.User;

public class SinaWeiboOauth2Service extends AbstractShareClient {

	private static String TAG = "SinaWeiboOauth2Service";

	private static SinaWeiboOauth2Service INSTANCE = new SinaWeiboOauth2Service();

	private SinaWeiboOauth2Service() {
	}

	public static AbstractShareClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes to one fixed external storage path on every call, overwriting it; returns null when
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

	/**
	 * Returns "" when WeiboOauth2.token is set, and null otherwise; the credentials are not checked.
	 */
	@Override
	public String queryText(String userId, String password) {
		String result = null;
		try {
			AppLog.logVerbose(TAG, "login");
			if (WeiboOauth2.token != null) {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public String queryWithKey(String userId, String password, String key) {
		String result = null;
		try {
			AppLog.logVerbose(TAG, "login");
			WeiboOauth2 wb = new WeiboOauth2();
			wb.setToken(WeiboOauth2.token);
			// A null User or any exception leaves the result null.
			User status = wb.createfriends(userId);
			if (status != null) {
				AppLog.logVerbose(TAG, status.toString());
				result = status.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map<String, Object> fetchClientResult(String userId, String password,
			ShareParams contentOri) {
		Map<String, Object> result = null;
		if (contentOri != null) {
			AppLog.logVerbose(TAG, "begin update userId:" + userId + " content:" + contentOri);
			WeiboOauth2 wb = new WeiboOauth2();
			wb.setToken(WeiboOauth2.token);
			Status status = null;
			// A non-blank image URL is downloaded first; if that fails, downloadPoster returns
			// null and the text is published just as in the no-image case.
			if (contentOri.getImageUrl() != null && contentOri.getImageUrl().trim().length() != 0) {
				status = wb.publishMsg(contentOri.getText(), downloadPoster(contentOri.getImageUrl()));
			} else {
				status = wb.publishMsg(contentOri.getText(), null);
			}
			// A null status, or a null contentOri, gives a null map.
			if (status != null) {
				result = new HashMap<String, Object>();
				result.put("result", status.getSource());
				result.put("resultCode", WeiboOauth2.resultCode);
			}
		}
		return result;
	}

}
