/*
 * Background worker for the remove path of FavoriteClickListener2: it calls
 * FavoriteService.deleteFavorites with the app code, the supplied context and the given asset
 * array, then returns 0; any exception leaves the method unhandled.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AddFavoriteTask2 extends TaskWorker {
	final Asset[] subscriptions;
	final FavoriteClickListener2 parent;

	AddFavoriteTask2(FavoriteClickListener2 parent, Asset[] subscriptions) {
		this.parent = parent;
		this.subscriptions = subscriptions;
	}
	
	@Override
	public int doInBackground(Context appContext, Map<String, Object> params) throws Exception {
		FavoriteService.getInstance().deleteFavorites(parent.handler.activity.getString(R.string.appcode), appContext, subscriptions);
		return 0;
    }

}
