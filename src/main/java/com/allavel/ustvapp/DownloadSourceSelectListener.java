package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

// This class handles user input when selecting our source dialog
class DownloadSourceSelectListener implements DialogInterface.OnClickListener {

	final DownloadSourceDialogListener owner;

	DownloadSourceSelectListener(DownloadSourceDialogListener owner) {
		super();
		this.owner = owner;
	}

	// Downloads the chosen source
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the entries again at click time; which is only valid while this list matches the
		// one the dialog was built from.
		ArrayList<UrlEntry> entries = owner.activity.shareHelper.getEntries();
		UrlEntry entry = entries.get(which);
		owner.activity.startDownload(entry);
	}
}
