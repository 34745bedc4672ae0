/*
 * OK handler of the share login dialog: reads username and password from the dialog's own view,
 * rejects blank input with a toast, otherwise stores both on the login activity and starts a login
 * with its current loginType.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;

class LoginShareConfirmListener implements DialogInterface.OnClickListener {
	
	final UserLoginActivity activity;
	final View dialogView;

	LoginShareConfirmListener(UserLoginActivity activityParam, View dialogViewParam) {
		this.activity = activityParam;
		this.dialogView = dialogViewParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fields are found in the inflated dialog view passed to the constructor, not in the
		// activity layout.
		String username = ((EditText) dialogView
				.findViewById(IdResources.share_username_edit)).getText()
				.toString();
		String password = ((EditText) dialogView
				.findViewById(IdResources.share_password_edit)).getText()
				.toString();

		// Blank means empty or all whitespace; the dialog still closes, so the user must reopen it
		// to try again.
		if (username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) {
			Toast.makeText(activity.activity,
					activity.getString(StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();

		} else {
			activity.username = username;
			activity.password = password;
			activity.startLogin(activity.loginType,
					username, password);
		}

	}
}
