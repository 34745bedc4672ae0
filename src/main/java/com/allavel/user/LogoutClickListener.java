/*
 * Logs out the current user from UserActivity, marks favorites as needing a sync, clears the
 * auto-login flag and confirms with a toast.
 */
package com.allavel.user;

import android.view.View;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.PreferenceUtil;
import com.allavel.user.favorite.FavoriteService;

class LogoutClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	LogoutClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// needsSync is a static field of FavoriteService, so any later code that reads it sees
		// this value.
		FavoriteService.needsSync = true;
		UserService shareManager = UserService.getInstance();
		shareManager.logout(activity.activity, shareManager.getUsername());
		PreferenceUtil.putBooleanPref(activity.activity.getApplication(), "autoLoginPrefer", "needLogin", false);
		Toast.makeText(activity.activity,
				activity.getString(StringResources.str_logout_ok),
				Toast.LENGTH_SHORT).show();
	}
}
