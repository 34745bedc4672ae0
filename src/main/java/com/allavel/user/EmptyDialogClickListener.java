/*
 * Dialog button handler that does nothing, so pressing the button only lets the dialog dismiss
 * itself.
 */
package com.allavel.user;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	final UserForVideoActivity activity;

	EmptyDialogClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
