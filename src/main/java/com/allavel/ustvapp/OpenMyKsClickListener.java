package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * 打开我的快手列表
 */
class OpenMyKsClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	final MovieEpisodeActivity episodeActivity;
	
	OpenMyKsClickListener(AssetListActivity _act)
	{
		activity = _act;
		episodeActivity = null;
	}

	OpenMyKsClickListener(MovieEpisodeActivity activity) {
		this.activity = null;
		this.episodeActivity = activity;
	}

	/**
	 * From the episode screen: CLEAR_TOP brings an existing MyKSActivity forward, dropping screens
	 * above it; that screen also finishes. From the asset list: opens the history tab.
	 */
	@Override
	public void onClick(View v) {
		if (episodeActivity != null) {
			Intent i = new Intent();
			i.setComponent(new ComponentName(episodeActivity.getApplicationContext()
					.getPackageName(), "com.allavel.ustvapp.MyKSActivity"));
			i.putExtra("index", 0);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			episodeActivity.startActivity(i);
			episodeActivity.finish();
			return;
		}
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
