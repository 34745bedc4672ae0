package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

/**
 * First, previous, next and last buttons of EpisodeAssetActivity. The list (listUrl) is paged by
 * 20; in a list sorted "desc" the next episode is the one above, in an "asc" list the one below.
 * An episode on the current page opens at once, one on another page after that page is loaded.
 */
class EpisodeItemClickListener implements View.OnClickListener {
	static final int PAGE_SIZE = 20;
	final EpisodeAssetActivity activity;

	EpisodeItemClickListener(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.assetKeys == null || activity.assetKeys.length == 0) {
			return;
		}
		boolean desc = activity.listUrl != null && activity.listUrl.indexOf("desc") != -1;
		int pageStart = (Math.max(activity.currPage, 1) - 1) * PAGE_SIZE;
		int current = pageStart + activity.position;
		int lastOfAll = Math.max(activity.totalPage, 1) * PAGE_SIZE - 1;
		int target;
		int id = v.getId();
		if (id == R.id.btnNext) {
			target = desc ? current - 1 : current + 1;
		} else if (id == R.id.btnPre) {
			target = desc ? current + 1 : current - 1;
		} else if (id == R.id.btnFirst) {
			target = desc ? lastOfAll : 0;
		} else if (id == R.id.btnLast) {
			target = desc ? 0 : lastOfAll;
		} else {
			return;
		}
		if (target < 0) {
			return;
		}
		if (target >= pageStart && target < pageStart + activity.assetKeys.length) {
			open(activity, activity.assetKeys, Math.max(activity.currPage, 1), target - pageStart);
		} else {
			activity.loadPage(target);
		}
	}

	/**
	 * Replaces the screen by the episode at index of keys on the given page. A pending auto-play
	 * goes on in the new screen.
	 */
	static void open(EpisodeAssetActivity activity, String[] keys, int page, int index) {
		Intent intent = new Intent(activity, EpisodeAssetActivity.class);
		intent.putExtra("position", index);
		intent.putExtra("assetKeys", keys);
		intent.putExtra("assetKey", keys[index]);
		intent.putExtra("assetType", activity.assetType);
		intent.putExtra("listUrl", activity.listUrl);
		intent.putExtra("currPage", page);
		intent.putExtra("totalPage", activity.totalPage);
		intent.putExtra("immediatePlay", activity.immediatePlay == AssetActivity.STATE_LOADING
				? AssetActivity.STATE_LOADING : AssetActivity.STATE_READY);
		activity.startActivity(intent);
		activity.finish();
	}
}
