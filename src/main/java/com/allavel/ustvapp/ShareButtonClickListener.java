/*
 * Share button handler that refreshes the static user session and hands the related asset to
 * ShareHelper.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.shareclass.ShareHelper;
import com.allavel.user.UserService;

class ShareButtonClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;
  	
  	ShareButtonClickListener(MovieEpisodeActivity activity) {
  		this.activity = activity;
  	}
  		
  	@Override
  	public void onClick(View v) {
  		// Assigns the static userSession that ShareOptionClickListener2 later reads to check which
  		// share accounts are bound.
  		MovieEpisodeActivity.userSession = UserService.getInstance();
  		String string = activity.getString(R.string.app_name);
		// The share type comes from a string resource parsed as an integer, so that resource must
		// hold digits.
		new ShareHelper(activity, string).
		shareIfLoggedIn(MovieEpisodeActivity.userSession, activity.relatedAsset,Integer.valueOf(activity.getString(R.string.sharetype)));
		
  	}
}
