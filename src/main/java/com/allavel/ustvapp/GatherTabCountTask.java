/*
 * Background step that loads the ad list onto the activity and sets tabPosition, which
 * GatherTabBinder reads. tabPosition is the number of tab items plus ads, or just the tab items
 * when the ad list is null or empty. For example, 3 items and 2 ads give 5.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class GatherTabCountTask extends TaskWorker {

	GatherTabCountTask(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context applicationContext,
			Map<String, Object> parameters) throws Exception {

		activity.adList = activity.loadAdList();

		if (activity.adList != null && activity.adList.size() > 0) {
			activity.tabPosition = activity.tabItems.size() + activity.adList.size();
		}
		else {
			activity.tabPosition = activity.tabItems.size();
		}
		
		return 0;
	}

	private final GatherViewPagerActivity activity;
}
