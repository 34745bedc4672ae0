/*
 * Logs the current user out from UserForVideoActivity and shows the logout toast. Unlike
 * LogoutClickListener, it neither sets FavoriteService.needsSync nor writes the auto-login
 * preference.
 */
package com.allavel.user;

import android.view.View;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;

class LogoutVideoClickListener implements View.OnClickListener {
	final UserForVideoActivity activity;
	
	LogoutVideoClickListener(UserForVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UserService shareManager = UserService.getInstance();
		shareManager.logout(activity.activity, shareManager.getUsername());
		Toast.makeText(activity.activity,
				activity.getString(StringResources.str_logout_ok),
				Toast.LENGTH_SHORT).show();
	}
}
