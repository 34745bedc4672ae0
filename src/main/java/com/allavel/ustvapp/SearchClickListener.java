/*
 * Click handler that opens the platform search UI through onSearchRequested on activity.activity.
 */
package com.allavel.ustvapp;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	SearchClickListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void onClick(View v) {
		activity.activity.onSearchRequested();
	}

}
