package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AssetSearchResult;

/**
 * Loads the page of the list of EpisodeAssetActivity that holds the episode at position (counted
 * over all pages) and hands it to activity.handler: what 0 with the AssetSearchResult, arg1 the
 * position and arg2 the page; what 1 when the page could not be loaded. Only the newest thread
 * reports.
 */
class EpisodeLoadThread extends Thread {
	final EpisodeAssetActivity activity;
	final int position;

	EpisodeLoadThread(EpisodeAssetActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		int page = position / EpisodeItemClickListener.PAGE_SIZE + 1;
		String url = activity.listUrl.replace("start=0",
				"start=" + (page - 1) * EpisodeItemClickListener.PAGE_SIZE);
		AssetSearchResult result = activity.parseSearchResult(url);
		if (activity.dataThreadId != getId()) {
			return;
		}
		Message msg = Message.obtain(activity.handler);
		if (result == null || result.getCount() == 0) {
			msg.what = 1;
		} else {
			msg.what = 0;
			msg.obj = result;
			msg.arg1 = position;
			msg.arg2 = page;
		}
		msg.sendToTarget();
	}
}
