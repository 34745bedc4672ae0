/*
 * Confirm handler for the share-login dialog. It reads the name and password typed into the
 * dialog's own view and starts a third-party login with them. If either is blank it shows the
 * localized login-failed message instead.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;

class ShareLoginDialogListener implements
		android.content.DialogInterface.OnClickListener {

    final NewUserLoginActivity activity;
	final View dialogView;

	ShareLoginDialogListener(NewUserLoginActivity activity, View dialogView) {
		super();
		this.activity = activity;
		this.dialogView = dialogView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The fields are looked up in the dialog view, not the activity, because the dialog
		// inflates its own layout.
		EditText username_share = (EditText) dialogView
				.findViewById(AppResources.IdResources.share_username_edit);
		EditText password_share = (EditText) dialogView
				.findViewById(AppResources.IdResources.share_password_edit);

		String shareName = username_share.getText().toString();
		String sharePwd = password_share.getText().toString();
		// Whitespace-only input counts as blank, e.g. "  " fails the check.
		if (shareName == null || shareName.trim().length() == 0 || sharePwd == null || sharePwd.trim().length() == 0) {
			Toast.makeText(activity.self,
					activity.getString(AppResources.StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			// The current attempts value is passed as the share type.
			activity.loginThirdParty(activity.attempts, shareName, sharePwd);
		}
	}

}
