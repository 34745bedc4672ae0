/*
 * Background worker that passes the favorites array, holding one asset when FavoriteClickListener
 * builds it, to FavoriteService.deleteFavorites along with the app code and the task context.
 * Exceptions propagate to the TaskRunner, and it returns 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class RemoveFavoriteTask extends TaskWorker {
	final FavoriteClickListener owner;

	final Asset[] favorites;

	RemoveFavoriteTask(FavoriteClickListener owner, Asset[] favorites) {
		this.owner = owner;
		this.favorites = favorites;
	}

	@Override
	public int doInBackground(Context ctxt, Map<String, Object> paramsTaskRunner) throws Exception {
		FavoriteService.getInstance().deleteFavorites(
				this.owner.owner.owner.getString(R.string.appcode),
				ctxt, this.favorites);

		return 0;
	}
}
