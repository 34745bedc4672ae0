/*
 * Reports package statistics through StatisticsHelper each time the help tab changes; the tab id
 * passed in is not used.
 */
package com.allavel.other;

import android.widget.TabHost;

import com.allavel.common.StatisticsHelper;

class HelpTabChangeListener implements TabHost.OnTabChangeListener {
	
	HelpTabChangeListener(KSHelpTabActivity activity) {
		this.activity=activity;
	}

	final KSHelpTabActivity activity;

	@Override
	public void onTabChanged(String id) {
        StatisticsHelper.sendPackageStats(activity);
	}

}
