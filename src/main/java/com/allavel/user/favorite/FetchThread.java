/*
 * Runs requestSyncUpdate off the caller's thread, stores its result in the service's shared
 * pendingResult field, then hands that same result to the callback.
 */
package com.allavel.user.favorite;

import android.content.Context;

class FetchThread extends Thread {
	final String query;
	final Context context;
	final FavoriteService.SyncCallback listener;
	final FavoriteService service;

	FetchThread(FavoriteService service,String query,Context context,FavoriteService.SyncCallback listener) {
		this.service = service;
		this.query = query;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			service.pendingResult = service.requestSyncUpdate(query, context);
			listener.onResult(service.pendingResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
