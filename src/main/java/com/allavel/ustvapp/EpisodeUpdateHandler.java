package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.AssetSearchResult;

/**
 * Receives the pages EpisodeLoadThread loads for EpisodeAssetActivity and opens the wanted episode
 * of the page; the last one when the position lies past the end of the list.
 */
class EpisodeUpdateHandler extends Handler {
	final EpisodeAssetActivity activity;

	EpisodeUpdateHandler(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AssetSearchResult result = (AssetSearchResult) msg.obj;
			String[] keys = new String[result.getCount()];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = result.getItem(i).getKey();
			}
			int index = msg.arg1 - (msg.arg2 - 1) * EpisodeItemClickListener.PAGE_SIZE;
			EpisodeItemClickListener.open(activity, keys, msg.arg2, Math.min(index, keys.length - 1));
			break;
		case 1:
			Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}
