/*
 * Positive-button handler for a third-party account dialog. It reads the account name and password
 * from the dialog's own view and rejects blank values with the login-failed toast. Otherwise it
 * stores them on the activity and calls startLogin with the activity's current loginType.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;

class LoginShareClickListener implements DialogInterface.OnClickListener {
	final UserLoginActivity activity;
	final View textEntryView;
	LoginShareClickListener(UserLoginActivity activity, View textEntryView) {
		this.activity = activity;
		this.textEntryView = textEntryView;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The fields are looked up in textEntryView, not the activity, because they belong to the
		// dialog's inflated layout.
		EditText username_edit = (EditText) this.textEntryView.findViewById(AppResources.IdResources.share_username_edit);
		EditText password_edit = (EditText) this.textEntryView.findViewById(AppResources.IdResources.share_password_edit);
		String shareUsername = username_edit.getText().toString();
		String sharePassword = password_edit.getText().toString();
		if (shareUsername == null || shareUsername.trim().length() == 0 ||
				sharePassword == null || sharePassword.trim().length() == 0) {
			Toast.makeText(this.activity.activity, 
					this.activity.getString(AppResources.StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.username = shareUsername;
			activity.password = sharePassword;
			// loginType is whatever the opening listener set, for example 3 from
			// ShowType3DialogListener or 1 from WeiboBindListener.
			activity.startLogin(activity.loginType, shareUsername, sharePassword);
		}
	}
}
