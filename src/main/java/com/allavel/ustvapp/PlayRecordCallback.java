/*
 * After a play task succeeds, reports it to the server with action code "1". For any asset type
 * other than "10", it also saves the request's source and type as the last-played entry for this
 * asset id and sends message 0 to the activity's UI handler.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.RequestSender;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class PlayRecordCallback extends OnSuccessListener {
	final MovieEpisodeActivity activity;
	final UrlEntry request;

	PlayRecordCallback(MovieEpisodeActivity activity, UrlEntry request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		// 上报服务器
		RequestSender.sendRequest(activity.asset.getAssetType(), activity.asset.getAssetId(), activity.asset.getItemId(), "android", activity.getString(R.string.appcode), "1", context);
		if (!"10".equals(activity.asset.getAssetType())) {
			// The saved value has the form source,type; e.g. source 3 and type 5 give "3,5".
			PreferenceUtil.putStringPref(context, AppConfig.LAST_PLAYASSET_PREFERENCE, String.valueOf(activity.asset.getAssetId()), request.getSource() + "," + request.getType());
			Message m = Message.obtain(activity.uiHandler);
			m.what = 0;
			m.sendToTarget();
		}
	}
}
