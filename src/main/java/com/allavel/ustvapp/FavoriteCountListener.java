package com.allavel.ustvapp;

import android.app.Activity;
import android.os.Message;

import com.allavel.user.favorite.FavoriteService;

/**
 * Stores the latest favorite count and updates the favorites badge.
 */
final class FavoriteCountListener implements FavoriteService.SyncCallback {

	final Activity activity;
	
	FavoriteCountListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int result) {
		// remember the latest favorite count
		if (result > -1) {
			// if the favorites count has increased, mark for sync
			if (result > NavigationBar.favoriteUpdateCnt) {
				FavoriteService.needsSync = true;
			}
			
			NavigationBar.favoriteUpdateCnt = result;
		}
		
		// update badge count
		if (result > 0) {
			Message msg = Message.obtain(NavigationBar.favoriteHandler);
			msg.what = R.id.v_update_favorite;
			msg.obj = activity;
			msg.arg1 = result;
			msg.sendToTarget();
		}
	}
}
