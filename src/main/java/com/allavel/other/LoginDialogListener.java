/*
 * Positive-button handler of the login prompt built by CheckInMethods; it starts
 * NewUserLoginActivity from the context given at construction, which must be able to launch
 * activities.
 */
package com.allavel.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.user.NewUserLoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener {
	
	final CheckInMethods methods;
	final Context context;
	LoginDialogListener(CheckInMethods methods,Context context) {
		this.methods = methods;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent intent2login = new Intent();
		intent2login.setClass(context, NewUserLoginActivity.class);
		context.startActivity(intent2login);
	}
}
