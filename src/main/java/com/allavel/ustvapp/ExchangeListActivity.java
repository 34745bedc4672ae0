/*
 * Shows the exchange list layout from AppResources and adds no behaviour of its own.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.os.Bundle;

import com.allavel.AppResources;

public class ExchangeListActivity extends Activity {
	private String tag = "ExchangeListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutResources.exchangelist_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
