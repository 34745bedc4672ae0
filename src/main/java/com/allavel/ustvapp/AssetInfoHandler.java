/*
 * On task success, reports the viewed asset through RequestSender with its type, id and item id,
 * the platform "android", the app code and "1".
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.RequestSender;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AssetInfoHandler extends OnSuccessListener {
	final UrlEntry source;
	final AssetActivity activity;

	AssetInfoHandler(AssetActivity activity, UrlEntry source) {
		this.activity = activity;
		this.source = source;
	}
	
	@Override
	public void onSuccess(Context appContext, Map<String, Object> taskResult, Message message) {
        RequestSender.sendRequest(activity.asset.getAssetType(), activity.asset.getAssetId(),
                activity.asset.getItemId(), "android", activity.getString(R.string.appcode), "1", appContext);

        // Assets of type "10" are neither recorded as last played nor trigger the share helper.
        // For other types the asset id keys a "source,type" value, the format ResolveSourceHandler
        // splits on its comma.
        if (!"10".equals(activity.asset.getAssetType())) {
        	//Record last play in preferences
        	PreferenceUtil.putStringPref(appContext, AppConfig.LAST_PLAYASSET_PREFERENCE, String.valueOf(activity.asset.getAssetId()), 
        			 source.getSource()+","+source.getType());
            // The share-helper step is requested as a message posted to activity.handler, not
            // called directly.
            Message m = Message.obtain(activity.handler);
            m.what = AssetUpdateHandler.MSG_ID_ADD_SHAREHELPER;
            m.sendToTarget();
        }
	}
	
}
