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
			intent.putExtra("itemid", activity.asset.getItemId());
			intent.putExtra("assetid", activity.asset.getAssetId());
			intent.putExtra("assetname", cim.buildAssetName(activity.asset,
					activity.asset, activity.getApplication()));
			intent.putExtra("assetcode", activity.asset.getAssetCode().trim());
			intent.putExtra("assettype", activity.asset.getAssetType().trim());
			intent.putExtra("assetKey", activity.asset.getAssetKey().trim());
			intent.putExtra("bigimageurl", activity.asset.getBigImageUrl());
			activity.startActivity(intent);
		} catch (Exception e) {
			cim.showResultToast(2, activity.context);
		}
	}
}
