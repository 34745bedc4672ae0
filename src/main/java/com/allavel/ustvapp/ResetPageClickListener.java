/*
 * Click handler that sets currentPage to 1 and calls loadPage(0), returning to the first page or
 * reloading it.
 */
package com.allavel.ustvapp;

import android.view.View;

class ResetPageClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	ResetPageClickListener(AssetListActivity _act)
	{
		activity = _act;
	}
	
	@Override
	public void onClick(View v) {
		activity.currentPage = 1;
		activity.loadPage(0);	
	}

}
