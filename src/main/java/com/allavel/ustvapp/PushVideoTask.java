/*
 * Sends a video to the push endpoint in the background. With a non-blank token, it posts the
 * video's URL, UTF-8 encoded title, id, size, the token and a random number to AppConfig.PUSH_URL.
 * It then stores the raw reply under "result", the key PushResultHandler reads. With a null or
 * blank token it returns 0 without posting or storing anything.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.CloudShare.CloudShareFileInfo;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class PushVideoTask extends TaskWorker {
	final AssetActivity activity;
	final String token;
	final CloudShareFileInfo videoInfo;
	
	PushVideoTask(AssetActivity activity, String token,
			CloudShareFileInfo videoInfo) {
		super();
		this.activity = activity;
		this.token = token;
		this.videoInfo = videoInfo;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> userInfo)
			throws Exception {
		if (token == null || token.trim().length() <= 0) return 0;
		
		String result = null;

		String url = AppConfig.PUSH_URL;

		AppLog.logVerbose(activity.tag, "push_url = " + url);
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("playurl", videoInfo.getUrl());
		params.put("videoname", StringUtils2.encode(videoInfo.getTitle(), "UTF-8"));
		params.put("videotype", String.valueOf(videoInfo.getId()));
		params.put("type", String.valueOf(videoInfo.getSize()));
		params.put("token", token);
		// A new random double goes with every request, so two pushes of the same video still
		// differ in their parameters.
		params.put("t", new Random().nextDouble());
		
		result = HttpClient3.post(url, params);

		AppLog.logVerbose(activity.tag, result);

		putResult("result", result);

		return 0;
	}
}
