/*
 * Click handler that loads the next page through loadPage(1), which widens the loaded window
 * downward.
 */
package com.allavel.ustvapp;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	NextPageClickListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage(1);
	}

}
