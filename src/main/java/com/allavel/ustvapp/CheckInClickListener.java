/*
 * Opens the check-in screen for the asset shown in an AssetActivity. On click it puts the asset's
 * user id, id, display name, trimmed code, type, key and photo URL into an Intent for
 * CheckInActivity and starts it. Any exception while building or starting the Intent shows the
 * network_problem message instead.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.other.CheckInActivity;
import com.allavel.other.CheckInMethods;

class CheckInClickListener implements View.OnClickListener {

	final AssetActivity activity;

	CheckInClickListener(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckInMethods methods = new CheckInMethods();
		try{
			Intent videoIntent = new Intent();
			videoIntent.setClass(activity.self, CheckInActivity.class);
			// extractUserId's text is parsed as a long, so a non-numeric value throws here and
			// nothing is started.
			videoIntent.putExtra("itemid", Long.parseLong(methods.extractUserId(activity.asset)));
			videoIntent.putExtra("assetid",activity.asset.getAssetId());
			videoIntent.putExtra("assetname", methods.buildAssetName(activity.asset, activity.relatedAsset,activity.getApplication()));
			videoIntent.putExtra("assetcode", activity.asset.getDescription().trim());
			videoIntent.putExtra("assettype", activity.asset.getAssetType().trim());
			videoIntent.putExtra("assetKey", activity.asset.getKey().trim());
			videoIntent.putExtra("bigimageurl", activity.asset.getOplusPhoto());
			activity.startActivity(videoIntent);
		}catch(Exception e){
			activity.showMessage(activity.getString(R.string.network_problem));
		}
	}
}
