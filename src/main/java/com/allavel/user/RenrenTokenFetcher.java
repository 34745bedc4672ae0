/*
 * Runs off the UI thread to exchange the Renren code for a token map and tags the map with
 * shareType "4". It stores the access token in the static Renren.accessToken through
 * StringUtils3.orDefault with "" as the default, then posts the map to RenrenResultRunnable on the
 * UI thread.
 */
package com.allavel.user;

import java.util.Map;

import com.allavel.common.StringUtils3;

import test.java.com.renren.api.client.Renren;

class RenrenTokenFetcher implements Runnable {
		final ShareWebViewClient client;
		final String code;

		RenrenTokenFetcher(ShareWebViewClient client, String code) {
			this.client = client;
			this.code = code;
		}

		public void run() {
			Map<String, Object> map = null;
			Renren renren = new Renren();
			map = renren.getAccessToken(code);
			map.put("shareType", "4");
			Renren.accessToken = StringUtils3.orDefault(map.get("access_token"), "");
			client.activity.runOnUiThread(new RenrenResultRunnable(this, map));
		}
	}
