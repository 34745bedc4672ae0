/*
 * Success callback of a favourite removal: it drops the related asset's stored entry from the
 * FavoriteService preferences, switches the button back to the plain favourite label and icon, and
 * sets FavoriteService.needsSync.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

/**
 * Shows the favourite button of MovieEpisodeActivity as "not a favourite".
 */
class DeleteEpisodeFavoriteSuccessListener extends OnSuccessListener {
	final EpisodeFavoriteClickListener owner;

	DeleteEpisodeFavoriteSuccessListener(EpisodeFavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		PreferenceUtil.removePref(owner.activity.getApplication(), FavoriteService.PREFS_NAME,
				owner.activity.relatedAsset.getAssetId() + "");
		owner.button.setTag(owner.activity.getString(R.string.favorites));
		owner.button.setText(owner.activity.getString(R.string.favorites));
		owner.button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_fav, 0, 0);
		FavoriteService.needsSync = true;
	}
}
