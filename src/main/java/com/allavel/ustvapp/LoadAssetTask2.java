/*
 * Background step of the asset load: it fills activity.assetKey and assetType, then looks the
 * asset up through VideoAssetMap and stores it in activity.asset, which AssetLoadedHandler2 later
 * checks for null.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.VideoAssetMap;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class LoadAssetTask2 extends TaskWorker {
	final MovieAssetActivity activity;
	
	LoadAssetTask2(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public int doInBackground(Context appContext, Map<String, Object> params) throws Exception {
    	//Gets the parameter from the invoking activity.
        if (activity.getIntent() != null) {
            activity.assetKey = activity.getIntent().getStringExtra("assetKey");
            activity.assetType = activity.getIntent().getStringExtra("assetType");
        } else if (activity.savedState != null) {
            activity.assetKey = activity.savedState.getString("assetKey");
            activity.assetType = activity.savedState.getString("assetType");
        } else {
            activity.finish();
        }

        activity.asset = VideoAssetMap.getInstance().getAsset(activity.assetKey, activity.assetType, activity.getApplication());
        return 0;
    }
}
