/*
 * Background step of adding a favourite: it calls FavoriteService with the app code, the owner's
 * activity and the asset, then returns 0. Any exception thrown by addFavorite propagates out of
 * doInBackground.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

/**
 * Adds the asset of MovieEpisodeActivity to the user's favourites.
 */
class AddEpisodeFavoriteTask extends TaskWorker {
	final EpisodeFavoriteClickListener owner;
	final Asset favorite;

	AddEpisodeFavoriteTask(EpisodeFavoriteClickListener owner, Asset favorite) {
		this.owner = owner;
		this.favorite = favorite;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params) throws Exception {
		FavoriteService.getInstance().addFavorite(owner.activity.getString(R.string.appcode),
				owner.activity, favorite);
		return 0;
	}
}
