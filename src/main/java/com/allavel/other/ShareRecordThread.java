/*
 * Reports a share event from its own thread, so the network call stays off the caller's thread;
 * the caller only constructs and starts it, and nothing is returned or retried.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

import org.json.JSONObject;

/**
 * Sends action "share" with the app code and the activation token to the invite log. The reply
 * is only logged.
 */
class ShareRecordThread extends Thread {

	final Context context;

	ShareRecordThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// The token falls back to "0" both when no activation info is read and when that info has
		// no token key; only the token is URL-encoded before substitution.
		String token = "0";
		JSONObject activeObj = AppActiveUtil.readActiveInfo(context);
		if (activeObj != null) {
			token = activeObj.optString("token", "0");
		}
		String url = "http://w.service.example/ksapps/kslog/i.jsp?action={action}&appCode={packageName}&token={token}";
		url = StringUtils2.replace(url, "{action}", "share");
		url = StringUtils2.replace(url, "{packageName}", context.getPackageName());
		url = StringUtils2.replace(url, "{token}", StringUtils2.encode(token));
		AppLog.logVerbose("KSAboutActivity", "share record: " + HttpClient3.get(context, url));
	}
}
