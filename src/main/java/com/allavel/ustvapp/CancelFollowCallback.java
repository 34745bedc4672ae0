/*
 * Success callback for cancelling a follow. It deletes the asset's entry from the FavoriteService
 * preferences, puts the "attention" label back on the button, shows a toast and flags favourites
 * for sync.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class CancelFollowCallback extends OnSuccessListener {
    CancelFollowCallback(FavoriteClickListener3 parent) {
    	this.parent=parent;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message) {
        // The entry is keyed by the asset id as a string; parent.activity must be an AssetActivity
        // or the casts here and below throw.
        PreferenceUtil.removePref(parent.activity.getApplication(), FavoriteService.PREFS_NAME, String.valueOf(((AssetActivity)parent.activity).asset.getAssetId()));
        parent.button.setText(parent.activity.getString(R.string.attention));
        Toast.makeText(((AssetActivity)parent.activity).self, "取消追剧", Toast.LENGTH_SHORT).show();
        FavoriteService.needsSync = true;
    }

    final FavoriteClickListener3 parent;
}
