/*
 * A click starts sharing the current asset. It builds a ShareHelper from the activity and the app
 * name, then passes it the user service, the asset and the share type.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.view.View.OnClickListener;

import com.allavel.common.VideoAsset;
import com.allavel.shareclass.ShareHelper;
import com.allavel.user.UserService;

class ShareClickListener3 implements OnClickListener{
	
	public void onClick(View v) {
		ShareHelper sharehelper = new ShareHelper(((AssetActivity)activity).self, activity.getString(R.string.app_name));
		UserService userservice = UserService.getInstance();
		VideoAsset videoasset = ((AssetActivity)activity).asset;
		// The share type is parsed from a string resource, so a non-numeric value throws
		// NumberFormatException here.
		sharehelper.shareIfLoggedIn(userservice, videoasset, Integer.valueOf(activity.getString(R.string.sharetype)).intValue());
			
	}
		
	final AssetActivity activity;
	ShareClickListener3(AssetActivity coreactivity) {
		super();
		activity = coreactivity;
	}

}
