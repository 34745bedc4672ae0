/*
 * Background work for subscribing. It adds the held asset to favorites through FavoriteService,
 * passing the app code and the AssetActivity, and then returns 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.AppResources;
import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class SubscribeTask extends TaskWorker {
    @Override
    public int doInBackground(Context context, Map<String, Object> map) throws Exception {
    	FavoriteService.getInstance().addFavorite(
				holder.activity.getString(AppResources.StringResources.appcode),
				 ((AssetActivity)holder.activity).self, 
				 userInfo);
        // This return is reached only after addFavorite completes. An exception from addFavorite
        // leaves doInBackground before it.
        return 0;
    }

    final FavoriteClickListener3 holder;
	final Asset userInfo;
    SubscribeTask(FavoriteClickListener3 assetholder, Asset userInfo) {
        super();
        holder = assetholder;
		this.userInfo = userInfo;
    }

}
