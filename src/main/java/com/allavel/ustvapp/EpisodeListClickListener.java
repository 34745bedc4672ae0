/*
 * Handles a tap on the history view by looking for the episode that matches historyIndex in the
 * loaded list. If found, it opens MovieEpisodeActivity at that position with the list's titles and
 * paging data. If not found, it loads more episodes unless historyIndex equals the asset's last
 * marker.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.allavel.common.PlayConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class EpisodeListClickListener implements View.OnClickListener {
	final AssetLoadedHandler owner;

	EpisodeListClickListener(AssetLoadedHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		List<String> assetKeys = new ArrayList<String>();
		int p = -1;
		String newAssetKey = "";
		HeaderViewListAdapter adapter = ((HeaderViewListAdapter) owner.owner.episodeListView
				.getAdapter());
		int total = adapter.getCount();
		if (total > 0) {
			// Only the first total minus 2 positions are scanned, so a count of 12 checks items 0
			// to 9. Every scanned title goes into assetKeys, and the last match wins.
			for (int i = 0; i < total - 2; i++) {
				PlayConfig je = ((GatherViewPagerActivity.EpisodeAdapter) adapter
						.getWrappedAdapter()).getItem(i);
				// Type "12" matches on play URL text; other types compare the numeric offset, so
				// historyIndex must parse as an int there.
				if ("12".equals(owner.owner.assetType)) {
					if (je.getPlayUrl().equals(owner.owner.historyIndex)) {
						p = i;// 获取当前显示的视频位置
						newAssetKey = je.getTitle();
					}
				} else {
					if (je.getOffset() == Integer
							.parseInt(owner.owner.historyIndex)) {
						p = i;// 获取当前显示的视频位置
						newAssetKey = je.getTitle();
					}
				}
				assetKeys.add(je.getTitle());
			}
		}
		if (p != -1) {
			Intent intent = new Intent();
			intent.setClass(owner.owner.context,
					MovieEpisodeActivity.class);
			intent.putExtra("position", p);
			String[] _assetKeys = new String[assetKeys.size()];
			intent.putExtra("assetKeys", (Serializable) assetKeys
					.toArray(_assetKeys));
			intent.putExtra("currPage", owner.owner.pageIndex);
			intent.putExtra("totalPage", owner.owner.totalPages());
			intent.putExtra("listUrl", owner.owner.lastUrl);
			intent.putExtra("assetKey", newAssetKey);
			intent.putExtra("assetType", owner.owner.assetType);
			owner.owner.startActivity(intent);
		} else {
			// lastFlag stays true unless historyIndex equals the asset's show time for type 12, or
			// its total for other types.
			boolean lastFlag = true;
			if ("12".equals(owner.owner.assetType)) {
				if (owner.owner.currentAsset.getShowTime()
						.equals(owner.owner.historyIndex)) {
					lastFlag = false;
				}
			} else {
				if (owner.owner.currentAsset.getTotal() == Integer
						.parseInt(owner.owner.historyIndex)) {
					lastFlag = false;
				}
			}
			if (lastFlag) {
				owner.owner.loadMoreEpisodes();
			} else {
				Toast.makeText(owner.owner.context,
						owner.owner.getString(R.string.last_idx),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
