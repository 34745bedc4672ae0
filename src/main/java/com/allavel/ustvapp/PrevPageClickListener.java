/*
 * Click handler that calls loadPage(0), which jumps to activity.currentPage rather than stepping
 * back one page.
 */
package com.allavel.ustvapp;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	PrevPageClickListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage(0);
	}

}
