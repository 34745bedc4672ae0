/*
 * Share button listener: when an asset is loaded, it refreshes the static user session and asks
 * ShareHelper, labelled with the app name, to share that asset if the user is logged in.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.shareclass.ShareHelper;
import com.allavel.user.UserService;

class ShareClickListener implements View.OnClickListener {
	
	final GatherViewPagerActivity activity;
	
	ShareClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.currentAsset!=null){
			GatherViewPagerActivity.userSession = UserService.getInstance();
			String shareStr = activity.getString(R.string.app_name);
			ShareHelper shareHelper = new ShareHelper(activity, shareStr);
			// The share type comes from a string resource parsed as an integer.
			shareHelper.shareIfLoggedIn(
					GatherViewPagerActivity.userSession, 
					activity.currentAsset, 
					Integer.valueOf(activity.getString(R.string.sharetype)).intValue());
		}

	}

}
