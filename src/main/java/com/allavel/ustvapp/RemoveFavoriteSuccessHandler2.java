/*
 * After a successful removal, deletes the asset id entry from FavoriteService.PREFS_NAME, which
 * AssetLoadedHandler2 reads to pick the button label. It then resets the label to
 * R.string.attention so the next click adds, shows a toast and sets needsSync.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class RemoveFavoriteSuccessHandler2 extends OnSuccessListener {
	final FavoriteClickListener2 parent;
	
	RemoveFavoriteSuccessHandler2(FavoriteClickListener2 parent) {
		this.parent = parent; 
	}
	
	@Override
	public void onSuccess(Context appContext, Map<String, Object> params, Message message) {
		PreferenceUtil.removePref(parent.handler.activity.getApplication(), FavoriteService.PREFS_NAME,
				           String.valueOf(parent.handler.activity.asset.getAssetId()));
        parent.button.setText(parent.handler.activity.getString(R.string.attention));
        Toast.makeText(parent.handler.activity.activityContext, "取消追剧", Toast.LENGTH_SHORT).show();
        
        FavoriteService.needsSync = true;
    }
}
