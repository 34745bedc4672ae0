/*
 * Fills MovieEpisodeActivity once the asset has been read into it via getAsset; a null asset shows
 * dialog 2 instead. The header text views are each filled only when the layout holds them, with
 * labels from string resources. Then the dependent loads start in order: directories from the two
 * personnel lists, the data tab, the vote request and ads.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

/**
 * Fills MovieEpisodeActivity once its asset is loaded: header, details, tags, related apps, votes
 * and play sources. A missing asset shows the retry dialog.
 */
class VideoInfoSuccessListener extends OnSuccessListener {
	final MovieEpisodeActivity activity;
	/**
	 * When true the director and episode lists are emptied before refilling, so a reload does not
	 * append a second copy.
	 */
	final boolean reload;

	VideoInfoSuccessListener(MovieEpisodeActivity activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		VideoAsset asset = activity.getAsset();
		if (asset == null) {
			activity.showDialog(2);
			return;
		}
		activity.bindViews();
		TextView name = (TextView) activity.findViewById(R.id.assetName);
		if (name != null) {
			name.setText(activity.assetLabel);
		}
		TextView year = (TextView) activity.findViewById(R.id.asset_madeyear);
		if (year != null) {
			// A year of 0 or below leaves only the label.
			year.setText(activity.getString(R.string.assetYearLabel)
					+ (asset.getYear() > 0 ? String.valueOf(asset.getYear()) : ""));
		}
		TextView category = (TextView) activity.findViewById(R.id.asset_categories);
		if (category != null) {
			String c = asset.getCategory() != null ? asset.getCategory() : "";
			// Commas become spaces, so "Drama,Crime" shows as "Drama Crime"; a null category gives
			// the bare label.
			category.setText(activity.getString(R.string.assetCategoryLabel) + c.replaceAll(",", " "));
		}
		TextView description = (TextView) activity.findViewById(R.id.asset_description);
		if (description != null) {
			// The introduction is trimmed; null gives the bare label.
			String d = asset.getIntroduction() != null ? asset.getIntroduction().trim() : "";
			description.setText(activity.getString(R.string.assetIntroductionLabel) + d);
		}
		if (reload) {
			activity.dirItems.clear();
			activity.episodeItems.clear();
		}
		activity.loadDirectories(asset.getPersonnel2(), asset.getPersonnel1());
		activity.loadDataTab();
		activity.requestVote("0", true);
		activity.loadAdsInBackground();
	}
}
