/*
 * Opens CheckInActivity for the asset shown in MovieEpisodeActivity. It passes the asset's ids, a
 * display name that CheckInMethods builds from the asset and its related asset, its trimmed code,
 * type and key, and the large image address.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.other.CheckInActivity;
import com.allavel.other.CheckInMethods;

/**
 * Opens the comments of the asset shown in MovieEpisodeActivity.
 */
class CheckinClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;

	CheckinClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckInMethods methods = new CheckInMethods();
		// Any exception while building the extras, such as a null description, type or key
		// reaching trim, is reported as a network-problem toast instead of opening the screen.
		try {
			Intent intent = new Intent();
			intent.setClass(activity, CheckInActivity.class);
			intent.putExtra("itemid", activity.asset.getItemId());
			intent.putExtra("assetid", activity.asset.getAssetId());
			intent.putExtra("assetname", methods.buildAssetName(activity.asset,
					activity.relatedAsset, activity.getApplication()));
			intent.putExtra("assetcode", activity.asset.getDescription().trim());
			intent.putExtra("assettype", activity.asset.getAssetType().trim());
			intent.putExtra("assetKey", activity.asset.getKey().trim());
			intent.putExtra("bigimageurl", activity.asset.getOplusPhoto());
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.sendToastMessage(activity.getString(R.string.network_problem));
		}
	}
}
