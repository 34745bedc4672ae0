/*
 * Opens MovieEpisodeActivity for a tapped episode row, passing all episode titles as the key list
 * plus the activity's page index, total pages and list URL. Positions are shifted by one header
 * row, and the adapter count includes two non-episode rows.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.allavel.common.AppLog;
import com.allavel.common.PlayConfig;

class GatherItemClickListener implements AdapterView.OnItemClickListener {

	GatherItemClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HeaderViewListAdapter hvlAdapter = (HeaderViewListAdapter) activity.episodeListView
				.getAdapter();

		int count = hvlAdapter.getCount();

		// Position 0 is the header row.
		if(position==0) return;

		// The last row, position count-1, is ignored: with count 12 there are 10 episodes at
		// positions 1 to 10, and position 11 does nothing.
		if (position - 1 == count - 2)
			return;

		AppLog.logVerbose("AssetListActivity", "Starting AssetActivity at position" + (position-1));

		if (position - 1 < count) {
			@SuppressWarnings("rawtypes")
			GatherViewPagerActivity.EpisodeAdapter adapter = (GatherViewPagerActivity.EpisodeAdapter) hvlAdapter
					.getWrappedAdapter();
			PlayConfig config = adapter.getItem(position-1);

			// Sized count-2 so only episode rows are copied.
			String[] assetTitles = new String[count - 2];
			for (int i = 0; i < count - 2; i++) {
				assetTitles[i] = adapter.getItem(i).getTitle();
			}
			Intent intent = new Intent();
			intent.setClass(activity.context, MovieEpisodeActivity.class);
			intent.putExtra("position", (position-1));
			intent.putExtra("assetKeys", assetTitles);
			intent.putExtra("currPage", activity.pageIndex);
			intent.putExtra("totalPage", activity.totalPages());
			intent.putExtra("listUrl", activity.lastUrl);
			// The episode's title goes out as assetKey and its region as assetType.
			intent.putExtra("assetKey", config.getTitle());
			intent.putExtra("assetType", config.getRegion());
			activity.startActivity(intent);

		}
	}

	private final GatherViewPagerActivity activity;
}
