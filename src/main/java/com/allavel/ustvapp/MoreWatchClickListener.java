package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

/**
 * "More sources" button of MovieEpisodeActivity: lists the play sources and plays the chosen one.
 */
class MoreWatchClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;

	MoreWatchClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<UrlEntry> entries = activity.videoUrls.getEntries();
		if (activity.getAsset() == null || entries == null || entries.size() == 0) {
			return;
		}
		CharSequence[] items = new CharSequence[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			items[i] = entries.get(i).getLabel();
		}
		new AlertDialog.Builder(activity).setTitle(R.string.select_source_dialog_title)
				.setItems(items, this).create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playVideo(activity.videoUrls.getEntries().get(which));
	}
}
