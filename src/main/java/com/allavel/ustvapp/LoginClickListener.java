/*
 * Dialog button listener that starts the user service's automatic login with the activity's
 * context when the login prompt is accepted.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class LoginClickListener implements DialogInterface.OnClickListener {
	
	final DownloadClickListener owner;
	
	LoginClickListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().autoLogin(owner.activity.context);
	}
	
}
