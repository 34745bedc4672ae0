/*
 * Tab screen with two tabs, a family list and a software recommendation list, each hosting its
 * activity through an intent under a custom indicator view. onCreate sets the layout before
 * calling the superclass, builds both tabs in order, and wires the optional back and home buttons
 * and the tab-change listener.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseTabActivity;
import com.allavel.ksfamily.KSFamilyListActivity;

public class ExchangeTabListActivity extends BaseTabActivity {

	private TabHost tabHost;

	/**
	 * Inflates tab_indicator and puts the tab name in its tv_tab text; addTab also uses the same
	 * name as the tab's tag.
	 */
	private View createTabIndicator(String tabName) {
		View tabIndicator = LayoutInflater.from(this).inflate(
				AppResources.LayoutResources.tab_indicator, null);
		TextView tvTab = (TextView) tabIndicator
				.findViewById(AppResources.IdResources.tv_tab);
		if (tvTab != null) {
			tvTab.setText(tabName);
		}
		return tabIndicator;
	}

	private void addTab(String tabName, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tabName)
				.setIndicator(createTabIndicator(tabName)).setContent(intent));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes in before super.onCreate, so BaseTabActivity runs with it and getTabHost
		// finds the tab host.
		setContentView(AppResources.LayoutResources.exchangetablist);
		super.onCreate(savedInstanceState);

		tabHost = getTabHost();

		addTab("家族",
				new Intent(ExchangeTabListActivity.this,
						KSFamilyListActivity.class));
		addTab("软件推荐", new Intent(ExchangeTabListActivity.this,
				ExchangeListActivity.class));

		Button backBtn = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if(backBtn != null) backBtn.setOnClickListener(new ExchangeTabListBackClickListener(this));
		Button btngohome = (Button) findViewById(AppResources.IdResources.btngohome);
		if (btngohome != null) {
			btngohome.setVisibility(View.VISIBLE);
			btngohome.setOnClickListener(new ExchangeTabListHomeClickListener(this));
		}
		getTabHost().setOnTabChangedListener(
				new ExchangeTabChangeListener(this));
	}
}
