/*
 * Handles the DLNA button. It lists the labels of the current video's MP4 entries in a picker and
 * hands the full entry list to DlnaItemClickListener to act on the choice.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.allavel.common.SiteUrlBuilder;

import java.util.ArrayList;

class DlnaButtonClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;
	DlnaButtonClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {      
		Button dlna = (Button) activity.findViewById(R.id.btndlna);
		// Does nothing unless the button is in the layout and both the asset and its URL set are
		// loaded.
		if (dlna != null && activity.getAsset() != null && activity.videoUrls != null) {
			final ArrayList<SiteUrlBuilder.UrlEntry> list = activity.videoUrls.getMp4Entries();
			if (list != null && list.size() > 0) {
				// Labels are copied in list order, so the dialog's row index picks the same entry
				// in DlnaItemClickListener.
				final CharSequence[] items = new CharSequence[list.size()];
				for (int i = 0; i < list.size(); i++) {
					items[i] = list.get(i).getLabel();
				}
				AlertDialog.Builder dialogChoice = new AlertDialog.Builder(activity)
						.setTitle(com.allavel.AppResources.StringResources.dlna_playurl_dialog_title)
						.setItems(items, new DlnaItemClickListener(this, list));
				dialogChoice.create().show();
			} else {
				// A null or empty MP4 list shows a toast instead of an empty dialog.
				activity.sendToastMessage("没有可分享到电视的资源");
			}
		}
		return;
	}
}
