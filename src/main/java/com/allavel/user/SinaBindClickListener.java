/*
 * Toggles share type 1 binding: with a stored token for the current username it asks for the
 * cancel-bind dialog with the Sina button ids; otherwise it shows a dialog for entering the
 * account credentials.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;

class SinaBindClickListener implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	SinaBindClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		UserService userService = UserService.getInstance();
		if (userService.hasShareToken(1,
				userService.getUsername(), activity.activity)) {
			activity.showCancelBindDialog(1,
					IdResources.sina_bind_cancel_btn,
					IdResources.sina_createfriends_reg_btn);
		} else {
			LayoutInflater factory = LayoutInflater.from(activity.activity);
			// Declared final and passed to the confirm listener, which reads the username and
			// password fields from this view.
			final View textEntryView = factory.inflate(
					LayoutResources.sharelogindialog, null);

			// The positive button starts the bind through SinaBindConfirmListener; the negative
			// one closes the dialog without action.
			new AlertDialog.Builder(activity)
					.setTitle("请输入新浪微博用户名密码")
					.setView(textEntryView)
					.setPositiveButton(
							StringResources.str_ok,
							new SinaBindConfirmListener(SinaBindClickListener.this, textEntryView))
					.setNegativeButton(
							StringResources.str_cancel,
							new SinaBindCancelListener(SinaBindClickListener.this)).create()
					.show();
		}
	}
}
