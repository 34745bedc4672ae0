package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

class OpenMyKsClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	OpenMyKsClickListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(activity.activity, MyKSActivity.class);
        // If MyKSActivity is already in the task, the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes tab index 1 and the current asset type filter.
        intent.putExtra("index", 1);
        intent.putExtra("assettype", activity.assetTypeFilter);
        activity.activity.startActivity(intent);
	}

}
