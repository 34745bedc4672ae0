/*
 * Switches the episode order by replacing "desc" with "asc" or the reverse in activity.lastUrl,
 * based on the clicked view's tag. It then resets pageIndex, clears the episode adapter and loads
 * again through loadMoreEpisodes.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.allavel.common.StringUtils2;

/**
 * 选择剧集排序时的点击响应函数
 * 
 *
 */
class SortOrderClickListener implements View.OnClickListener {
    final GatherViewPagerActivity activity;

    SortOrderClickListener(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null or empty lastUrl makes the click do nothing. A tag other than "asc" or "desc"
        // still clears and reloads the list without changing the order.
        if (activity.lastUrl != null && !"".equals(activity.lastUrl)) {
            // The view's tag must be non-null, since equals is called on it.
            if (view.getTag().equals("asc")) {
                activity.lastUrl = StringUtils2.replace(activity.lastUrl, "desc", "asc");
            } else if (view.getTag().equals("desc")) {
                activity.lastUrl = StringUtils2.replace(activity.lastUrl, "asc", "desc");
            }
            activity.pageIndex = 0;
            HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter) activity.episodeListView
                    .getAdapter();
            GatherViewPagerActivity.EpisodeAdapter episodeAdapter = (GatherViewPagerActivity.EpisodeAdapter) headerViewAdapter
                    .getWrappedAdapter();
            // The adapter is cleared before loading, so new pages are not appended after rows in
            // the old order.
            episodeAdapter.clear();
            activity.loadMoreEpisodes();
        }

    }
}
