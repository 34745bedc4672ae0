/*
 * Updates the favorite button after the add-favorite task succeeds, reaching the activity through
 * the owner chain (FavoriteClickListener, then its AssetLoadedHandler, then the activity).
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AddFavoriteSuccessHandler extends OnSuccessListener {
	final FavoriteClickListener owner;

	AddFavoriteSuccessHandler(FavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context ctxt, Map<String, Object> result, Message msg) {
		this.owner.owner.owner.setFavoriteStatus("");
		// The tag now equals the alFavorites string, which FavoriteClickListener compares on the
		// next click to choose removal instead of adding.
		this.owner.button.setTag(this.owner.owner.owner
				.getString(R.string.alFavorites));
		this.owner.button
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.btn_alfav,
						0, 0);
		this.owner.button.setText(this.owner.owner.owner
				.getString(R.string.alFavorites));
		this.owner.button
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.btn_alfav,
						0, 0);
		FavoriteService.needsSync = true;
	}
}
