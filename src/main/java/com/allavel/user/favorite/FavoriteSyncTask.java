/*
 * Sends a single favorite update request to the server on a background thread started by
 * FavoriteService, reusing that service's HTTP helper and endpoint. The response is only logged.
 */
package com.allavel.user.favorite;

import com.allavel.common.AppLog;
import com.allavel.common.Asset;

import java.net.URLEncoder;

class FavoriteSyncTask implements Runnable {
	final FavoriteService service;
	final String packageName;
	final Asset item;
	
	FavoriteSyncTask(FavoriteService service, String packageName, Asset item) {
		this.service = service;
		this.packageName = packageName;
		this.item = item;
	}
	
	@Override
	public void run() {
		try {
			String username = com.allavel.user.UserService.getInstance().getUsername();
			// A blank or missing username is sent as an empty value rather than skipping the
			// request.
			username = (username == null || username.trim().length()==0)?"":username;
			
			// The package name and username are URL-encoded as UTF-8; asset id and type are added
			// as they are.
			String url = FavoriteService.BASE_URL+"&action=update&packagename="+URLEncoder.encode(packageName, "UTF-8")+"&username="+URLEncoder.encode(username, "UTF-8")
			+"&assetid="+this.item.getAssetId()+"&assettype="+this.item.getAssetType();
			
			String res = service.httpGet(url);
			AppLog.logVerbose(FavoriteService.TAG, res);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
