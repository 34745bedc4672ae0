/*
 * Background worker that adds one favorite. It calls FavoriteService.addFavorite with the app code
 * string, the activity's context and the asset, and returns 0; exceptions propagate out of
 * doInBackground to the TaskRunner.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AddFavoriteTask extends TaskWorker {
	final FavoriteClickListener owner;

	final Asset favorite;

	AddFavoriteTask(FavoriteClickListener owner, Asset favorite) {
		this.owner = owner;
		this.favorite = favorite;
	}

	@Override
	public int doInBackground(Context ctxt, Map<String, Object> paramsTaskRunner) throws Exception {
		FavoriteService.getInstance().addFavorite(
				this.owner.owner.owner.getString(R.string.appcode),
				this.owner.owner.owner.context, this.favorite);

		return 0;
	}
}
