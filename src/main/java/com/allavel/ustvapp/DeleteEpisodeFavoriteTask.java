/*
 * Background step of removing favourites: it passes the whole favorites array, with the app code
 * and owner activity, to FavoriteService.deleteFavorites and returns 0. Any exception it throws
 * propagates out of doInBackground.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

/**
 * Removes the asset of MovieEpisodeActivity from the user's favourites.
 */
class DeleteEpisodeFavoriteTask extends TaskWorker {
	final EpisodeFavoriteClickListener owner;
	final Asset[] favorites;

	DeleteEpisodeFavoriteTask(EpisodeFavoriteClickListener owner, Asset[] favorites) {
		this.owner = owner;
		this.favorites = favorites;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params) throws Exception {
		FavoriteService.getInstance().deleteFavorites(owner.activity.getString(R.string.appcode),
				owner.activity, favorites);
		return 0;
	}
}
