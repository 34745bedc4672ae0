/*
 * Background task that removes the given assets from favorites through FavoriteService. It takes
 * the app code string from the owner's activity, always returns 0 and stores no result.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

class DeleteSelectedTask extends TaskWorker {

	final FavoriteClickListener3 owner;
	final Asset[] items;
	
	DeleteSelectedTask(FavoriteClickListener3 owner, Asset[] items) {
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> _params) throws Exception {
		FavoriteService.getInstance().deleteFavorites(owner.activity.getString(R.string.appcode), context, items);
		return 0;
	}

}
