/*
 * Click listener that reloads the detail page from the start: it clears the episode list, the
 * asset-code scroller and both tab strips, then starts the video-info task again.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

class ClearListListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;
	
	ClearListListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Paging restarts at 0; the list's adapter is wrapped by a HeaderViewListAdapter, hence
		// the unwrap before clear.
		activity.pageIndex = 0;
		((GatherViewPagerActivity.EpisodeAdapter)((HeaderViewListAdapter)activity.episodeListView.
				getAdapter()).getWrappedAdapter()).clear();
		
		MyHorizontalScrollView scrollView = (MyHorizontalScrollView)activity.detailView.
				findViewById(R.id.scrollAssetcodeView);
		// The scroller is optional, while both tab layouts are assumed present.
		if(scrollView!=null) scrollView.removeAllViews();
		LinearLayout lefttab = (LinearLayout)activity.detailView.findViewById(R.id.lefttab);
		LinearLayout righttab = (LinearLayout)activity.detailView.findViewById(R.id.righttab);
		lefttab.removeAllViews();
		righttab.removeAllViews();
		activity.startVideoInfoTask();
	}

}
