package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

// This class handles user input when selecting our source dialog
class PlaySourceSelectListener implements DialogInterface.OnClickListener {

	final PlaySourceDialogListener owner;

	PlaySourceSelectListener(PlaySourceDialogListener owner) {
		super();
		this.owner = owner;
	}

	// Plays the chosen source
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the entries again at click time; which is only valid while this list matches the
		// one the dialog was built from.
		ArrayList<UrlEntry> mp4Entries = owner.activity.shareHelper.getMp4Entries();
		UrlEntry entry = mp4Entries.get(which);
		owner.activity.startPlay(entry);
	}

}
