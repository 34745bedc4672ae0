/*
 * Cancel handler for the share-login dialog that sets the activity's attempts to zero.
 */
package com.allavel.user;

import android.content.DialogInterface;

class ShareDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

    final NewUserLoginActivity activity;

	ShareDialogCancelListener(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With attempts at zero, ShareLoginTask and ShareLoginResultHandler both skip their work.
		activity.attempts = 0;
	}

}
