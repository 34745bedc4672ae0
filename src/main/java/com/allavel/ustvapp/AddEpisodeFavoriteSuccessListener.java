/*
 * Success callback of a favourite add: it switches the owner's button to the already-favourite
 * label and icon, then sets FavoriteService.needsSync.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

/**
 * Shows the favourite button of MovieEpisodeActivity as "already a favourite".
 */
class AddEpisodeFavoriteSuccessListener extends OnSuccessListener {
	final EpisodeFavoriteClickListener owner;

	AddEpisodeFavoriteSuccessListener(EpisodeFavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		// Tag and text both get the alFavorites label, so the tag records the button's current
		// state alongside what is shown.
		owner.button.setTag(owner.activity.getString(R.string.alFavorites));
		owner.button.setText(owner.activity.getString(R.string.alFavorites));
		owner.button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_alfav, 0, 0);
		FavoriteService.needsSync = true;
	}
}
