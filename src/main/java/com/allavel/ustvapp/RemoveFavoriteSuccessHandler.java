/*
 * After a successful removal, resets the favorite button to its not-favorite label, icon and tag,
 * and clears the activity's status text.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class RemoveFavoriteSuccessHandler extends OnSuccessListener {
	final FavoriteClickListener owner;

	RemoveFavoriteSuccessHandler(FavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context ctxt, Map<String, Object> result, Message msg) {
		// Dropping the preference keyed by the asset id makes AssetLoadedHandler show the
		// not-favorite state the next time this asset loads.
		PreferenceUtil.removePref(
				this.owner.owner.owner.getApplication(),
				FavoriteService.PREFS_NAME, 
				this.owner.owner.owner.currentAsset.getAssetId() + "");
		// With the favorites string as the tag, the next click adds the asset again.
		this.owner.button.setTag(this.owner.owner.owner
				.getString(R.string.favorites));
		this.owner.button.setText(this.owner.owner.owner
				.getString(R.string.favorites));
		this.owner.button
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.btn_fav,
						0, 0);
		this.owner.owner.owner.setFavoriteStatus("");
		FavoriteService.needsSync = true;
	}
}
