/*
 * Opens CheckInActivity for the current asset. It passes the asset's ids, built name, trimmed
 * description, type and key, and its photo URL as intent extras.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.other.CheckInActivity;
import com.allavel.other.CheckInMethods;

class CheckInClickListener2 implements View.OnClickListener {
	final GatherViewPagerActivity activity;

	CheckInClickListener2(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckInMethods cim = new CheckInMethods();
		try {
			Intent intent = new Intent();
			intent.setClass(activity.context, CheckInActivity.class);
			intent.putExtra("itemid", activity.currentAsset.getItemId());
			intent.putExtra("assetid", activity.currentAsset.getAssetId());
			intent.putExtra("assetname", cim.buildAssetName(activity.currentAsset,
					activity.currentAsset, activity.getApplication()));
			intent.putExtra("assetcode", activity.currentAsset.getDescription().trim());
			intent.putExtra("assettype", activity.currentAsset.getAssetType().trim());
			intent.putExtra("assetKey", activity.currentAsset.getKey().trim());
			intent.putExtra("bigimageurl", activity.currentAsset.getOplusPhoto());
			activity.startActivity(intent);
		} catch (Exception e) {
			cim.showResultToast(cim.COMMENT_REPEAT, activity.context);
		}
	}
}
