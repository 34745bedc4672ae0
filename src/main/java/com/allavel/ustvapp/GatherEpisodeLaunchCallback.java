/*
 * Runs after a page of episodes is fetched into "tmpAssetList". It scans that result for the
 * episode matching the activity's assetKey, collecting each episode key on the way. It then opens
 * MovieEpisodeActivity at the match, with the keys, current page, total pages and list URL, so the
 * player can page through the list.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.AssetSearchResult;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

class GatherEpisodeLaunchCallback extends OnSuccessListener {

	GatherEpisodeLaunchCallback(GatherViewPagerActivity activity, int position,
			List assetKeys, int currentPage) {
		this.activity = activity;
		this.position = position;
		this.assetKeys = assetKeys;
		this.currentPage = currentPage;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> data, Message msg) {
		String assetType = "";
		String assetKey = "";
		// Starts at the position given by the caller, so that position is sent when no episode
		// matches.
		int indx = position;

		AssetSearchResult assets = (AssetSearchResult) data
				.get("tmpAssetList");
		for (int i = 0; i < assets.getCount(); i++) {
			VideoAsset asset = assets.getItem(i);
			// A current type starting with "12" matches on showTime; other types compare idx with
			// assetKey parsed as an int, which throws NumberFormatException for a non-numeric key.
			if (activity
					.currentAsset
					.getAssetType()
					.startsWith(
							"12")) {
				if (asset.getShowTime().equals(
						activity.assetKey)) {
					// No break, so when several episodes match, the last one sets the index, type
					// and key.
					indx = i;
					assetType = asset.getAssetType();
					assetKey = asset.getKey();
				}
			} else {
				if (asset.getIdx() == Integer.parseInt(
						activity.assetKey)) {
					indx = i;
					assetType = asset.getAssetType();
					assetKey = asset.getKey();
				}
			}
			// Each key, matching or not, is appended to the caller's list after anything it
			// already holds.
			assetKeys.add(asset.getKey());
		}

		if (indx != -1) {
			// A correctly sized array lets toArray return a String[], which is put as a
			// Serializable extra.
			String[] array = new String[assetKeys
					.size()];
			Intent intent = new Intent();
			intent.setClass(
					activity.context,
					MovieEpisodeActivity.class);
			intent.putExtra("position", indx);
			intent.putExtra(
					"assetKeys",
					(Serializable) assetKeys
							.toArray(array));
			intent.putExtra("currPage",
					currentPage);
			intent.putExtra(
					"totalPage",
					activity.totalPages());
			intent.putExtra("listUrl",
					activity.lastUrl);
			intent.putExtra("assetKey", assetKey);
			intent.putExtra("assetType", assetType);
			activity.startActivity(intent);
			if(activity.jumpingDialog!=null)
				activity.jumpingDialog.dismiss();	
		}

	}

	private final List assetKeys;
	private final GatherViewPagerActivity activity;
	private final int position;
	private final int currentPage;

}
