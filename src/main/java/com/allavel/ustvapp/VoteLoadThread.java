/*
 * Background thread that loads or updates the vote counts cached in activity.extraParams and posts
 * them to activity.downloadHandler. When the cache is empty, it fetches JSON from the URL and
 * fills the map with the rate, both counts and the voter's type, user code, device id and mac; a
 * failed fetch clears the cache and posts message 6. When the cache already exists, it skips the
 * network and adds one to the bad count for type "2" or to the good count for type "1". It then
 * posts the map as message 3 when saveVote is true, else as message 4.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils3;

import java.util.HashMap;

import org.json.JSONObject;

class VoteLoadThread extends Thread {
	final MovieEpisodeActivity activity;
	final String url;
	final String type;
	final String userCode;
	final String deviceId;
	final String mac;
	final boolean saveVote;

	VoteLoadThread(MovieEpisodeActivity activity, String url, String type,
			String userCode, String deviceId, String mac, boolean saveVote) {
		this.activity = activity;
		this.url = url;
		this.type = type;
		this.userCode = userCode;
		this.deviceId = deviceId;
		this.mac = mac;
		this.saveVote = saveVote;
	}

	@Override
	public void run() {
		// The message is obtained before either path so both the failure post and the final post
		// go to the same handler.
		Message msg = Message.obtain(activity.downloadHandler);

		// 成功取到数据后不再访问server
		if (activity.extraParams == null) {
			// Created before the fetch; a failed fetch resets it so a later run fetches again.
			activity.extraParams = new HashMap<String, String>();
			// 访问网络数据
			try {
				String vote = HttpClient3.get(activity.getApplication(), url);
				JSONObject result2 = new JSONObject(vote);
				activity.extraParams.put("goodrate", result2.get("goodrate")
						.toString());
				activity.extraParams.put("badvoter", result2.get("badvoter")
						.toString());
				activity.extraParams.put("goodvoter", result2.get("goodvoter")
						.toString());
				activity.extraParams.put("type", type);
				activity.extraParams.put("usercode", userCode);
				activity.extraParams.put("deviceid", deviceId);
				activity.extraParams.put("mac", mac);
			} catch (Exception e) {
				e.printStackTrace();
				activity.extraParams = null;
				msg.what = 6;
				msg.sendToTarget();

				return;
			}
		} else {
			if ("2".equals(type)) {
				if (activity.extraParams.containsKey("badvoter")) {
					// E.g. a cached badvoter of "5" becomes "6"; a value that does not parse
					// counts as 0 and becomes "1".
					activity.extraParams.put(
							"badvoter",
							""
									+ (StringUtils3.toInt(
											activity.extraParams
													.get("badvoter"), 0) + 1));
				} else {
					// A missing key is set to "0" rather than counted.
					activity.extraParams.put("badvoter", "0");
				}
			}

			if ("1".equals(type)) {
				if (activity.extraParams.containsKey("goodvoter")) {
					activity.extraParams.put(
							"goodvoter",
							""
									+ (StringUtils3.toInt(
											activity.extraParams
													.get("goodvoter"), 0) + 1));
				} else {
					activity.extraParams.put("goodvoter", "0");
				}
			}
		}

		if (saveVote) {
			msg.what = 3;
		} else {
			msg.what = 4;
		}
		msg.obj = activity.extraParams;
		msg.sendToTarget();
	}
}
