/*
 * Lets the user pick a download source. On click it lists the labels of the activity's download
 * entries in an AlertDialog, and DownloadSourceSelectListener maps the tapped index back to the
 * same list. It does nothing when no asset is loaded or the list is null or empty.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

// This class shows our source selection dialog for downloading
class DownloadSourceDialogListener implements View.OnClickListener {
	
	final AssetActivity activity;

	DownloadSourceDialogListener(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (activity.asset == null)
			return;

		ArrayList<UrlEntry> downloadUrls = activity.shareHelper.getEntries();
		if (downloadUrls == null || downloadUrls.size() <= 0)
			return;

		// Dialog item i is entry i, so the select listener's lookup by index relies on getEntries
		// keeping this order.
		CharSequence items[] = new CharSequence[downloadUrls.size()];
		for (int i = 0; i < downloadUrls.size(); i++) {
			items[i] = downloadUrls.get(i).getLabel();
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.select_source_down_dialog_title)
				.setItems(items, new DownloadSourceSelectListener(this)).create();
		dialog.show();
	}
}
