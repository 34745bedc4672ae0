/*
 * Answers "Log in" on the favourite prompt by starting UserService's automatic login with the
 * context of the owning listener's activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

/**
 * "Log in" answer of the favourite prompt of MovieEpisodeActivity.
 */
class EpisodeDialogOkListener implements DialogInterface.OnClickListener {
	final EpisodeFavoriteClickListener owner;

	EpisodeDialogOkListener(EpisodeFavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().autoLogin(owner.activity.context);
	}
}
