package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * 打开我的快手列表
 */
class OpenMyKsClickListener implements View.OnClickListener {
    final MovieEpisodeActivity activity;

    OpenMyKsClickListener(MovieEpisodeActivity activity) {
        this.activity = activity;
    }

	/**
	 * CLEAR_TOP brings an existing MyKSActivity forward, dropping screens above it; this screen
	 * also finishes.
	 */
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setComponent(new ComponentName(activity.getApplicationContext()
				.getPackageName(), "com.allavel.ustvapp.MyKSActivity"));
		i.putExtra("index", 0);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
		activity.finish();
	}
}
