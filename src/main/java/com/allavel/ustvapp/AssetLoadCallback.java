/*
 * Once an asset loads, reports it through RequestSender with the platform "android", the app code
 * string and "2". Then, for any asset type other than "10", it saves the asset id with the
 * location's source and type and sends message 0 to the activity's handler.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.RequestSender;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AssetLoadCallback extends OnSuccessListener {
	AssetLoadCallback(AssetActivity activity, SiteUrlBuilder.UrlEntry location) {
		this.activity = activity;
		this.location = location;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultObjects, Message msg) {
		RequestSender.sendRequest(activity.asset.getAssetType(),
				activity.asset.getAssetId(),
				activity.asset.getItemId(),
				"android",
				activity.getString(R.string.appcode),
				"2",
				context);
		// The literal is compared first, so a null asset type does not throw and counts as not
		// "10".
		if (!"10".equals(activity.asset.getAssetType())) { 
			// Store last played asset and location.
			PreferenceUtil.putStringPref(context, 
					AppConfig.LAST_PLAYASSET_PREFERENCE, 
					String.valueOf(activity.asset.getAssetId()),
					location.getSource() + "," + location.getType());

			Message mesg = Message.obtain(activity.handler);
			mesg.what = 0;
			mesg.sendToTarget();
		}
	}

	private final AssetActivity activity; 
	private final SiteUrlBuilder.UrlEntry location;
}
