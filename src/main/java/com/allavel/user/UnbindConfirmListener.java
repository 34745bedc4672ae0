/*
 * Dialog button listener that sends the user to the home screen through
 * UserService.openHomeScreen, using the activity held by the unbind screen.
 */
package com.allavel.user;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

	final ShareUnbindActivity unbindActivity;
	UnbindConfirmListener(ShareUnbindActivity unbindActivity) {
		this.unbindActivity = unbindActivity;		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().openHomeScreen(unbindActivity.activity);
	}

}
