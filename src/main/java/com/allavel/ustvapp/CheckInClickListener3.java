/*
 * Opens CheckInActivity for the current asset, passing its item id, asset id, a display name built
 * by CheckInMethods, its trimmed code, type and key, and its large photo URL as extras.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.other.CheckInActivity;
import com.allavel.other.CheckInMethods;

class CheckInClickListener3 implements View.OnClickListener {
	final MovieAssetActivity activity;
	
	CheckInClickListener3(MovieAssetActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View view){
		CheckInMethods cm = new CheckInMethods();
        // Any exception while building the intent, such as a null description, type or key
        // reaching trim, ends in CheckInMethods' COMMENT_REPEAT result toast instead of a crash.
        try {
        	Intent goCheckIn = new Intent();
        	goCheckIn.setClass(activity.activityContext, CheckInActivity.class);
            goCheckIn.putExtra("itemid", activity.asset.getItemId());
            goCheckIn.putExtra("assetid", activity.asset.getAssetId());
            String assetName = cm.buildAssetName(activity.asset, activity.asset, activity.getApplication());
            goCheckIn.putExtra("assetname", assetName);
            goCheckIn.putExtra("assetcode", activity.asset.getDescription().trim());
            goCheckIn.putExtra("assettype", activity.asset.getAssetType().trim());
            goCheckIn.putExtra("assetKey", activity.asset.getKey().trim());
            goCheckIn.putExtra("bigimageurl", activity.asset.getOplusPhoto());
            activity.startActivity(goCheckIn);
        } catch (Exception e) {
        	cm.showResultToast(cm.COMMENT_REPEAT, activity.activityContext);
        }  
	}
 }
