/*
 * Shows a dialog of the asset's MP4 source labels, and PlaySourceSelectListener plays the entry at
 * the tapped index. It returns early when no asset is loaded or there are no MP4 entries, and it
 * logs each entry's URL while building the list.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.AppLog;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

// This class shows our source selection dialog for playback
class PlaySourceDialogListener implements View.OnClickListener {
	
	final AssetActivity activity;

	PlaySourceDialogListener(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (activity.asset == null)
			return;

		
		ArrayList<UrlEntry> mp4UrlEntries = activity.shareHelper.getMp4Entries();
		if (mp4UrlEntries == null || mp4UrlEntries.size() <= 0)
			return;

		// Items are built in entry order, so dialog index i refers to getMp4Entries().get(i).
		CharSequence items[] = new CharSequence[mp4UrlEntries.size()];
		for (int i = 0; i < mp4UrlEntries.size(); i++) {
			AppLog.logVerbose(activity.tag, "URL " + i + " "
					+ mp4UrlEntries.get(i).url);
			items[i] = mp4UrlEntries.get(i).getLabel();
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.select_source_dialog_title)
				.setItems(items, new PlaySourceSelectListener(this)).create();
		dialog.show();
	}
}
