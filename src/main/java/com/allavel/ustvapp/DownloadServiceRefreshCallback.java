/*
 * Success callback that has DownloadServiceActivity load the service tips again once its task
 * completes; it does not read the task result map.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;

class DownloadServiceRefreshCallback extends OnSuccessListener {
	final DownloadServiceActivity activity;

	DownloadServiceRefreshCallback(DownloadServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String,Object> map, Message msg) {
		activity.loadServiceTips();
	}
}
