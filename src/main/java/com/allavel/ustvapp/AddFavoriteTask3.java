/*
 * Background worker for the add path of FavoriteClickListener2: it passes one asset and the app
 * code to FavoriteService.addFavorite, using the activity's context rather than the supplied
 * appContext, and returns 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AddFavoriteTask3 extends TaskWorker {
	final Asset subscription;
	final FavoriteClickListener2 parent;

	AddFavoriteTask3(FavoriteClickListener2 parent, Asset subscription) {
		this.parent = parent;
		this.subscription = subscription;
	}

	@Override
    public int doInBackground(Context appContext, Map<String, Object> params) throws Exception {
		FavoriteService.getInstance().addFavorite(parent.handler.activity.getString(R.string.appcode), parent.handler.activity.activityContext, subscription);
		return 0;
    }	
}
