/*
 * OK button of the not-logged-in prompt from FavoriteClickListener2; it starts
 * UserService.autoLogin with the activity context, and the favorite action is not retried
 * afterwards.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class LoginDialogListener implements DialogInterface.OnClickListener {
	final FavoriteClickListener2 parent;

	LoginDialogListener(FavoriteClickListener2 parent) {
		this.parent = parent;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	UserService.getInstance().autoLogin(parent.handler.activity.activityContext);  
    }	
}
