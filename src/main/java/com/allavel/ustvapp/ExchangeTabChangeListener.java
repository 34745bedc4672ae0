/*
 * Sends package statistics through StatisticsHelper each time the exchange tab host switches tabs,
 * without using the tab id.
 */
package com.allavel.ustvapp;

import android.widget.TabHost;

import com.allavel.common.StatisticsHelper;

class ExchangeTabChangeListener implements TabHost.OnTabChangeListener {

	private final ExchangeTabListActivity activity;
	
	ExchangeTabChangeListener(ExchangeTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		StatisticsHelper.sendPackageStats(activity);
	}
	

}
