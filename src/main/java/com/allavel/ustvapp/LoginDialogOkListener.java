/*
 * OK button of the not-logged-in prompt. It only starts UserService auto-login with the activity's
 * context, so the favorite tap is not repeated afterwards.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

final class LoginDialogOkListener implements DialogInterface.OnClickListener {
	final FavoriteClickListener owner;

	LoginDialogOkListener(FavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().autoLogin(
				this.owner.owner.owner.context);
	}
}
